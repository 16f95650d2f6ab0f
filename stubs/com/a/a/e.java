// Stand-in for an analytics SDK (shortened names, no analytics server here): the session builder.
package com.a.a;

import android.content.Context;

public class e {
    static boolean logging;
    static boolean started;

    /** Turns logging on or off. */
    public e a(boolean logging) {
        e.logging = logging;
        return this;
    }

    /** Starts the session for the app with the given key. */
    public void a(Context context, String apiKey) {
        started = true;
    }
}
