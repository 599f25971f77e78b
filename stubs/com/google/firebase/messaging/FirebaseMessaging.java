// Stand-in for Firebase Cloud Messaging: no push server is reached; a subscription is only logged.
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns void, where Firebase's subscribeToTopic returns a Task.
     */
    public void subscribeToTopic(String topic) {
        Log.d("FirebaseMessaging", "subscribeToTopic " + topic + " (stand-in)");
    }
}
