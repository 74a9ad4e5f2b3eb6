package com.buongiorno.wrapper;

import android.app.Activity;

/**
 * Stand-in for the outside billing wrapper's base activity, which no registry serves: a plain
 * Activity.
 */
public class SuperStartActivity extends Activity {
}
