/*
 * Looks up the scanner fragment's camera preview and its two scanner views by ID when constructed,
 * and nulls them again on unbind. The preview is fetched as a required SurfaceView, while the
 * layout and the bar use plain View lookups to match their field types.
 */
package com.obletia.fragment;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class ScanBarcodeFragment_ViewBinding implements Unbinder {
    private ScanBarcodeFragment target;

    public ScanBarcodeFragment_ViewBinding(ScanBarcodeFragment target, View source) {
        this.target = target;

        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'surfaceView'", SurfaceView.class);
        target.scannerLayout = Utils.findRequiredView(source, R.id.scannerLayout, "field 'scannerLayout'");
        target.scannerBar = Utils.findRequiredView(source, R.id.scannerBar, "field 'scannerBar'");
    }

    @Override
    public void unbind() {
        ScanBarcodeFragment target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surfaceView = null;
        target.scannerLayout = null;
        target.scannerBar = null;
    }
}
