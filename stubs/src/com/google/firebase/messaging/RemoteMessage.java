/* Stand-in for Firebase's RemoteMessage, made from the extras of the intent delivered to the
   service: extra "from" = the sender; "notification.title" / "notification.body" = the
   notification part (none when both are absent); every other extra = a data entry, as text. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    private String from;

    private Notification notification;

    public RemoteMessage(Bundle extras) {
        String title = null;
        String body = null;
        for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
            String value = String.valueOf(extras.get(key));
            if ("from".equals(key)) {
                from = value;
            } else if ("notification.title".equals(key)) {
                title = value;
            } else if ("notification.body".equals(key)) {
                body = value;
            } else {
                data.put(key, value);
            }
        }
        if (title != null || body != null) {
            notification = new Notification(title, body);
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;

        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
