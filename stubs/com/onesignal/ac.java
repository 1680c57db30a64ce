// Stand-in for the OneSignal push SDK's opened-notification result (see aj): a.d.f is the
// notification's additional data.
package com.onesignal;

import org.json.JSONObject;

public final class ac {
    public final Notification a = new Notification();

    public ac(JSONObject additionalData) {
        a.d.f = additionalData;
    }

    public static final class Notification {
        public final Payload d = new Payload();
    }

    public static final class Payload {
        public JSONObject f;
    }
}
