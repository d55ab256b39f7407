/*
 * Constants holding the server and push-messaging base URLs and their relative paths.
 */
package com.obletia.network;

public class WebServices {

    public static final String REMINDER_URL = "http://tuition-portal.example/fee-reminder?code=";
    public static final String REMINDER_URL1 = "upi://pay?pa=sample.payee@bank&pn=SamplePayee&tn=test&am=1&cu=INR";
    public static final String OBLETIA_BASE_URL = "https://auth.tuition-portal.example:9443/";

    static final String FIREBASE_FCM_BASE_URL = "https://fcm.googleapis.com/";
    static final String FIREBASE_NOTIFICATION_SEND = "fcm/send/";

    static final String QR_CODE_AUTH_URL = "authenticateUser/{token1}/{token2}";
}
