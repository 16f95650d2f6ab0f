// Stand-in for an analytics SDK (shortened names, no analytics server here): records events in the
// log once a session is started with logging on.
package com.a.a;

import android.util.Log;

public class a_2 {
    /** Records an event. */
    public static void a(String event) {
        if (e.started && e.logging) {
            Log.i("Analytics", event);
        }
    }
}
