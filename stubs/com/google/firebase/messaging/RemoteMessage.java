// Stand-in for Firebase Cloud Messaging's message: data pairs, with the notification part held
// under the gcm.n.* keys (title, body, tag, image) as the push service sends it.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) {
                data.put(key, value.toString());
            }
        }
    }

    private RemoteMessage(Map<String, String> data) {
        this.data.putAll(data);
    }

    public Map<String, String> getData() {
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, String> e : data.entrySet()) {
            if (!e.getKey().startsWith("gcm.")) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    public Notification getNotification() {
        return data.containsKey("gcm.n.title") || data.containsKey("gcm.n.body") ? new Notification() : null;
    }

    public class Notification {
        public String getTitle() {
            return data.get("gcm.n.title");
        }

        public String getBody() {
            return data.get("gcm.n.body");
        }

        public String getTag() {
            return data.get("gcm.n.tag");
        }

        public Uri getImageUrl() {
            String image = data.get("gcm.n.image");
            return image == null ? null : Uri.parse(image);
        }
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();

        /**
         * The recipient argument is ignored in this stub, while the library's builder keeps it as
         * the message's destination, returned by getTo().
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
