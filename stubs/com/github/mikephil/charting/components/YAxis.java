/*
 * Stand-in for the MPAndroidChart value axis, which is not served here.
 */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
