package com.buongiorno.wrapper.billing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the outside billing wrapper's purchase screen, which no registry serves: no
 * store is reached, so it answers unpaid (RESULT_CANCELED), records nothing and finishes.
 */
public class BillingActivity_ extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
