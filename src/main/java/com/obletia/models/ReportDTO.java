/*
 * Entry describing one report: its title, description, image resource id, type string, the
 * Fragment that shows it, and a string tag. The constructor sets every field, and the setters can
 * swap any of them without checks.
 */
package com.obletia.models;

import android.support.v4.app.Fragment;

public class ReportDTO {

    /**
     * The reportTittle spelling carries into the getter and setter names, so callers must use
     * getReportTittle and setReportTittle.
     */
    private String reportTittle;
    private String reportDescription;
    private int reportImage;
    private String reportType;
    /**
     * Fragment reference that the caller supplies, held as given without being created or copied
     * here.
     */
    private Fragment fragment;
    private String TAG;

    public ReportDTO(String reportTittle, String reportDescription, int reportImage, String reportType, Fragment fragment, String TAG) {
        this.reportTittle = reportTittle;
        this.reportDescription = reportDescription;
        this.reportImage = reportImage;
        this.reportType = reportType;
        this.fragment = fragment;
        this.TAG = TAG;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getReportDescription() {
        return reportDescription;
    }

    public void setReportDescription(String reportDescription) {
        this.reportDescription = reportDescription;
    }

    public int getReportImage() {
        return reportImage;
    }

    public void setReportImage(int reportImage) {
        this.reportImage = reportImage;
    }

    public String getReportTittle() {
        return reportTittle;
    }

    public void setReportTittle(String reportTittle) {
        this.reportTittle = reportTittle;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;

    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }


}
