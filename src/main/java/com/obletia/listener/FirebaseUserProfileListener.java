/*
 * Callback contract that is notified with a UserProfile when the handler fires a profile event.
 */
package com.obletia.listener;

import com.obletia.entity.UserProfile;

public interface FirebaseUserProfileListener {
    void userProfileEvent(UserProfile userProfile);
}
