/*
 * Stand-in for the MPAndroidChart chart component base, which is not served here: whether a part
 * of the chart is shown and its text size.
 */
package com.github.mikephil.charting.components;

public class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
