// Stand-in for the Firebase Cloud Messaging entry point, which is not served here.
// subscribeToTopic only records the topic; no push service exists behind it.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns void here, whereas the real method returns a Task.
     */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
