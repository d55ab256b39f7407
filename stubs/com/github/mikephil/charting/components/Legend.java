/*
 * Stand-in for the MPAndroidChart legend, which is not served here.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
