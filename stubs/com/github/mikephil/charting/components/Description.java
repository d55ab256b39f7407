/*
 * Stand-in for the MPAndroidChart chart description, which is not served here: keeps its text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
