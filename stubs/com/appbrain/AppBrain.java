// Stand-in for the AppBrain SDK (no ad server here): its start.
package com.appbrain;

import android.content.Context;

public class AppBrain {
    public static void init(Context context) {
    }
}
