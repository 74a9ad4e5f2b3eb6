package com.buongiorno.wrapper;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the outside billing wrapper's activity launcher, which no registry serves.
 */
public class StartActivity {
    /** Starts the intent from the given activity, which gets the result under requestCode. */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
