/*
 * Stand-in for the Mobile Vision detector (com.google.android.gms.vision), which is not served
 * here. This device has no vision library: a detector keeps the processor it is given and never
 * reports a detection to it.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public class Detector<T> {

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }
}
