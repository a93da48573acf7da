// Stand-in for a Firebase Cloud Messaging message, which is not served here.
// The host side builds one from the message's data and passes it to the service's onMessageReceived.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
