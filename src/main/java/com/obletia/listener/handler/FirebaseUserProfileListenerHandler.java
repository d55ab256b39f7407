/*
 * Single shared registry that holds FirebaseUserProfileListener callbacks and passes a UserProfile
 * to each of them in the order they registered. Callers get the instance through getInstance and
 * register with addListener, and fireFoundUserProfileEvent then calls userProfileEvent on every
 * registered listener with the same profile.
 */
package com.obletia.listener.handler;

import com.obletia.entity.UserProfile;
import com.obletia.listener.FirebaseUserProfileListener;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserProfileListenerHandler {
    private static FirebaseUserProfileListenerHandler firebaseUserProfileListenerHandler;
    private List<FirebaseUserProfileListener> listeners = new ArrayList<FirebaseUserProfileListener>();

    private FirebaseUserProfileListenerHandler() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FirebaseUserProfileListenerHandler getInstance() {
        if (firebaseUserProfileListenerHandler == null) {
            firebaseUserProfileListenerHandler = new FirebaseUserProfileListenerHandler();
        }
        return firebaseUserProfileListenerHandler;
    }

    public void addListener(FirebaseUserProfileListener listener) {
        // The contains check compares with equals, so a listener added twice is stored once and
        // notified once per fire.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void fireFoundUserProfileEvent(UserProfile userProfile) {
        for (FirebaseUserProfileListener listener :
                listeners) {
            listener.userProfileEvent(userProfile);
        }
    }
}
