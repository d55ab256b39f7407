/*
 * Entry for a grid screen that pairs a label and an image resource id with the Fragment to open
 * and a string tag, plus a boolean flag. The constructor sets every value and the setters can
 * replace them. The class does not check any of them.
 */
package com.obletia.models;

import android.support.v4.app.Fragment;

public class GridViewModel {

    /**
     * Holds the int resource id as passed in, not a loaded image.
     */
    private int mImageResource;
    private Fragment fragment;
    private String mLabel;
    private boolean flag;
    private String TAG;

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getmLabel() {
        return mLabel;
    }

    public void setmLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public int getmImageResource() {
        return mImageResource;
    }

    public void setmImageResource(int mImageResource) {
        this.mImageResource = mImageResource;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public GridViewModel(String label, int imageResource, Fragment fragment, boolean flag, String TAG) {
        mLabel = label;
        mImageResource = imageResource;
        this.fragment = fragment;
        this.flag = flag;
        this.TAG = TAG;
    }
}
