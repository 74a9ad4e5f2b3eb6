package com.buongiorno.wrapper;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the outside billing wrapper's application class, which no registry serves: it
 * keeps the application context for the wrapper's callers.
 */
public class MainApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
