/*
 * Display item for one institute option. It holds a label, two color values for the selected and
 * default states, a drawable resource id and a replacement term string.
 */
package com.obletia.models;

public class InstituteModel {
    private String mLabel;
    /**
     * The color fields are stored as plain ints, exactly as passed in. The class does not resolve
     * them, so the caller decides whether they are resource ids or packed color values.
     */
    private int mSelectedColor;
    private int mDefaultColor;
    private int mDrawable;
    /**
     * Term string stored as given, with no checks on its content.
     */
    private String mReplaceTermInstitute;

    public InstituteModel(String label, int selectedColor, int defaultColor, int drawable, String replaceTermInstitute) {
        mLabel = label;
        mSelectedColor = selectedColor;
        mDefaultColor = defaultColor;
        mDrawable = drawable;
        mReplaceTermInstitute = replaceTermInstitute;
    }

    public String getmLabel() {
        return mLabel;
    }

    public void setmLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public int getmSelectedColor() {
        return mSelectedColor;
    }

    public void setmSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public int getmDefaultColor() {
        return mDefaultColor;
    }

    public void setmDefaultColor(int mDefaultColor) {
        this.mDefaultColor = mDefaultColor;
    }

    public int getmDrawable() {
        return mDrawable;
    }

    public void setmDrawable(int mDrawable) {
        this.mDrawable = mDrawable;
    }

    public String getmReplaceTermInstitute() {
        return mReplaceTermInstitute;
    }

    public void setmReplaceTermInstitute(String mReplaceTermInstitute) {
        this.mReplaceTermInstitute = mReplaceTermInstitute;
    }
}
