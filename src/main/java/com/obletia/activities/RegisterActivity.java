/*
 * Runs phone-number sign-in once the device is online, then passes the verified number on to
 * language selection. While the screen is resumed, a receiver for Wi-Fi and connectivity
 * broadcasts either launches AuthUI phone sign-in or shows a no-internet dialog. The first launch
 * unregisters the receiver and sets signInStarted, so onResume never registers it again. A
 * successful result opens LanguageSelectionActivity with the number and finishes this screen;
 * back, or the dialog's close button, exits the whole app.
 */
package com.obletia.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.util.Utility;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;

import java.util.Collections;

public class RegisterActivity extends Activity {
    @BindView(R.id.editTexMobileNo)
    EditText editTexMobileNo;
    @BindView(R.id.buttonRegister)
    Button buttonRegister;
    /**
     * The single no-internet dialog; it is checked before another is built and dismissed once the
     * device is online.
     */
    private AlertDialog alert;
    /**
     * Tracks registration so that onPause and the receiver never unregister twice, which would
     * throw IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * Once true, the receiver is never registered again, even after returning from the sign-in
     * screen.
     */
    private boolean signInStarted;
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (Utility.isNetworkConnected(RegisterActivity.this)) {

                    if (alert != null && alert.isShowing())
                        alert.dismiss();

                    // Create and launch sign-in intent
                    startActivityForResult(
                            AuthUI.getInstance()
                                    .createSignInIntentBuilder()
                                    .setAvailableProviders(Collections.singletonList(new AuthUI.IdpConfig.PhoneBuilder().build()))
                                    .build(),
                            REQUEST_SIGN_IN);

                    // Unregistering after the first launch, and not registering again on resume,
                    // stops later network changes from starting sign-in again.
                    unregisterReceiver(this);
                    // Cleared here so that the next onPause does not unregister again.
                    receiverRegistered = false;
                    signInStarted = true;

                } else {
                    // An offline broadcast builds a dialog only when none is already showing.
                    if (alert == null || !alert.isShowing())
                        noInternetDialog();
                }
            }
        };
    /**
     * Request code that onActivityResult matches to pick out the sign-in result.
     */
    private final int REQUEST_SIGN_IN = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ButterKnife.bind(this);

    }

    private void noInternetDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(RegisterActivity.this);
        alertBuilder.setTitle(R.string.no_internet)
                .setMessage(R.string.check_net_connection_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, null)
                .setNegativeButton(R.string.close, null);
        alert = alertBuilder.create();
        alert.show();

        // Retry closes the dialog only when the network is back; otherwise the dialog stays open.
        // Sign-in is started by the receiver, not by this button.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {

            if (Utility.isNetworkConnected(RegisterActivity.this))
                alert.dismiss();
        });

        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {

            alert.dismiss();
            // Close ends every activity in the task and then ends the process.
            finishAffinity();

            System.exit(0);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQUEST_SIGN_IN)
        {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            // Only RESULT_OK with a non-empty phone number moves on. After a cancelled or failed
            // sign-in the user stays here, and because signInStarted is set, nothing starts
            // sign-in again.
            if (resultCode == Activity.RESULT_OK && response!=null&& response.getPhoneNumber()!=null &&!response.getPhoneNumber().isEmpty())
            {
                // Successfully signed in
                Intent intent=new Intent(RegisterActivity.this,LanguageSelectionActivity.class);
                intent.putExtra(MainActivity.ASK_FOR_ALL_PERMISSION,true);
                intent.putExtra("mobileNo",response.getPhoneNumber());
                startActivity(intent);
                finish();

            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back never returns to an earlier screen; it closes the dialog and exits the app.
        if (alert != null && alert.isShowing())
            alert.dismiss();

        finishAffinity();

        System.exit(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }

        // Returns false for every item, including home.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (signInStarted)
            return;
        // Registered on each resume until sign-in has been launched; both Wi-Fi state changes and
        // connectivity changes trigger the check.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangeReceiver, intentFilter);
        receiverRegistered = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiverRegistered) {
            unregisterReceiver(networkChangeReceiver);
            receiverRegistered = false;
        }

    }



}
