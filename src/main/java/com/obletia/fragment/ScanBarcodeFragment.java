/*
 * Shows a live camera preview, scans it for barcodes with the Play Services vision detector, and
 * sends the first value found to the server with the stored user's mobile number. onCreateView
 * binds the views, loads the profile and builds the detector and camera source, then waits for
 * layout before starting an endless up-and-down animation of the scanner bar. The camera starts
 * when the preview surface is created and stops when that surface is destroyed or the fragment
 * pauses. barcodeValue acts as a gate shared by the detector processor and the network callback:
 * it is set on detection and cleared only when the request fails. A reply with a body shows a
 * toast and leaves the screen through onBackPressed.
 */
package com.obletia.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.async.ScanQRAsync;
import com.obletia.entity.UserProfile;
import com.obletia.network.ServiceGenerator;
import com.obletia.services.UserProfileService;
import com.obletia.util.PermissionUtility;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanBarcodeFragment extends Fragment {


    @BindView(R.id.cameraView)
    SurfaceView surfaceView;
    BarcodeDetector barcodeDetector;
    @BindView(R.id.scannerLayout)
    View scannerLayout;
    @BindView(R.id.scannerBar)
    View scannerBar;
    /**
     * True while the bar travels from start toward destination; it selects which gradient
     * background the bar shows.
     */
    boolean transition;
    CameraSource cameraSource;
    String intentData = "";
    String barcodeValue;
    UserProfile userProfile;
    ObjectAnimator animator;
    /**
     * Translation bounds for the bar, computed from the measured scanner layout in the global
     * layout callback.
     */
    float start,destination;


    private static final int REQUEST_CAMERA_PERMISSION = 201;
    public ScanBarcodeFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scan_barcode, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        getActivity().setTitle(R.string.home);
        userProfile = UserProfileService.getUserProfile(getContext().getApplicationContext());
        // Must follow ButterKnife.bind, because the surface callback is attached to the bound
        // surfaceView.
        initialiseDetectorsAndSources();
        animator = null;
        // Start the scanner bar animation once the layout has been measured
        scannerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call so the animator is built only once;
                // both the deprecated and the current removal methods are called.
                scannerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scannerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Example: a layout at y=100 with height 400 gives start=45 and destination=500,
                // so the bar sweeps from 55 px above the layout down to its bottom edge.
                start = scannerLayout.getY()-55;
                destination = scannerLayout.getY()+scannerLayout.getHeight();

                animator = ObjectAnimator.ofFloat(scannerBar, "translationY", start, destination);
                animator.addUpdateListener( (ValueAnimator valAnim) -> {
                    // The rounded value is compared with start to switch to the downward gradient
                    // at the top, and with destination-1 to switch back near the bottom; with
                    // destination=500, a value of 499.4 rounds to 499 and already counts as the
                    // bottom.
                    if(Math.round((Float) valAnim.getAnimatedValue()) == start){
                        transition = true;
                    }else if(Math.round((Float) valAnim.getAnimatedValue()) >= destination-1) {
                        transition = false;
                    }
                    if(transition){
                        scannerBar.setBackground(getResources().getDrawable(R.drawable.gradient_barcode_scanner_down));
                    }else{
                        scannerBar.setBackground(getResources().getDrawable(R.drawable.gradient_barcode_scanner));
                    }
                });
                // REVERSE combined with INFINITE makes the bar bounce between the two bounds,
                // taking 2.5 seconds per sweep.
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(2500);
                animator.start();
            }
        });

        return view;
    }

    private void initialiseDetectorsAndSources() {

        barcodeDetector = new BarcodeDetector.Builder(getActivity())
                .setBarcodeFormats(0)
                .build();

        // The camera source is built only if the fragment is attached at this point.
        if (getActivity() != null) {
            cameraSource = new CameraSource.Builder(getActivity(), barcodeDetector)
                    .setRequestedPreviewSize(1920, 1080)
                    .setAutoFocusEnabled(true)
                    .build();
        }

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {

                    // Without camera permission the preview stays empty; no permission request is
                    // made here.
                    if (PermissionUtility.checkCameraPermission(getActivity())) {
                        cameraSource.start(surfaceView.getHolder());
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });


        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Only the first detected barcode is sent; barcodeValue becomes non-null afterwards
                if (barcodes.size() != 0 && barcodeValue == null) {


                    // Closing the gate before the asynchronous call means detections that arrive
                    // while the request is pending are ignored.
                    barcodeValue = intentData;
                    intentData = barcodes.valueAt(0).displayValue;
                    sendBarcodeToServer(getActivity(),intentData);

                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is stopped whenever the fragment pauses.
        cameraSource.stop();
        animator.pause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release frees the camera source for good, unlike the stop in onPause, after which
        // surfaceCreated can start it again.
        cameraSource.release();
    }

    public void sendBarcodeToServer(Activity activity, String barcodeInfo) {
        ServiceGenerator.getApi().sendBarcode(barcodeInfo,userProfile.getMobileNumber()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a reply with a body counts as success; an empty body leaves barcodeValue
                // set, so no further barcode is sent from this screen.
                if(response.body() != null){
                    Toast.makeText(activity, activity.getString(R.string.web_login_success), Toast.LENGTH_LONG).show();
                    activity.onBackPressed();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Clearing the gate lets the next detection retry the request.
                barcodeValue = null;
            }
        });
    }

    public void sendMessage(Activity activity, String message) {

        ScanQRAsync scanQRAsync = new ScanQRAsync(activity, message);
        scanQRAsync.execute();
    }
}
