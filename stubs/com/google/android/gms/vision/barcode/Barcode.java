/*
 * Stand-in for a Mobile Vision barcode, which is not served here. The stand-in detector finds
 * none.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    public String displayValue;
}
