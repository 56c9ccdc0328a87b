package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging: no Google servers are contacted, so subscribing to a
 * topic does nothing.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
