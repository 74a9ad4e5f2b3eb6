/*
 * Handles the products button by fetching product details for a fixed package name on a background
 * thread; retrieveSkuDetails then posts the resulting list to the UI thread.
 */
package fr.jalrevan.html5toapk;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class Html5Activity$4 implements View.OnClickListener {
    final Html5Activity html5Activity;
    final ListView listView;

    Html5Activity$4(Html5Activity html5Activity, ListView listView) {
        this.html5Activity = html5Activity;
        this.listView = listView;
    }

    public void onClick(View view) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                // AsyncTask.execute queues this on the shared serial executor, so it waits behind
                // any billing task queued earlier.
                Html5Activity$4.this.html5Activity.retrieveSkuDetails("com.buongiorno.android.billingtest.trivialdrivesample.huawei", Html5Activity$4.this.listView);
            }
        });
    }
}
