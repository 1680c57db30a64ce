// Stand-in for the OneSignal push SDK, which MyApplication calls under its obfuscated names. No push
// service can be reached here: it keeps the builder it was started with, and opened() hands that
// builder's open handler a notification the user opened, as the real service does when a push is tapped.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class aj {
    private static a current;
    private static a started;

    /** Begins setting up the SDK: a new builder, which becomes the current one. */
    public static a b(Context context) {
        current = new a();
        return current;
    }

    /** The current builder, or a new one. */
    public static a c() {
        if (current == null) {
            current = new a();
        }
        return current;
    }

    /** Starts the SDK with the builder. */
    public static void a(a builder) {
        started = builder;
    }

    /** Host side: the user opened a notification carrying this additional data (or none). */
    public static void opened(JSONObject data) {
        if (started != null && started.b != null) {
            started.b.a(new ac(data));
        }
    }

    public static final class a {
        /** Called when the user opens a notification. */
        public j b;
        public boolean f;
        /** In-focus display option, one of l's constants. */
        public int i;
        public boolean h;
    }

    public interface j {
        void a(ac result);
    }

    /** In-focus display options. */
    public static final class l {
        public static final int c = 2;
    }
}
