/*
 * Constants for push messaging and notifications: an FCM send URL, two event name strings, a
 * server key, two notification ids, a topic name and a shared-preferences name.
 */
package com.obletia.firebase;

public class Config {

    public static final String FCM_MESSAGE_URL = "https://fcm.googleapis.com/v1/projects/YOUR_PROJECT_ID/messages:send";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String SERVER_KEY = "YOUR_SERVER_KEY";
    public static final int NOTIFICATION_ID = 100;
    public static final String TOPIC_GLOBAL = "global";
    public static final String SHARED_PREF = "ah_firebase";
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
}
