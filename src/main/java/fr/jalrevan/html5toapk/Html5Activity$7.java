/*
 * Handles the consume button: once an item is selected, it consumes that product's purchase on a
 * background thread, after which consumePurchase shows the purchases that remain.
 */
package fr.jalrevan.html5toapk;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class Html5Activity$7 implements View.OnClickListener {
    final Html5Activity html5Activity;
    final ListView listView;

    Html5Activity$7(Html5Activity html5Activity, ListView listView) {
        this.html5Activity = html5Activity;
        this.listView = listView;
    }

    public void onClick(View view) {
        // With nothing selected, no background task is queued.
        if (Html5Activity.getSelectedSku(this.html5Activity) != null) {
            AsyncTask.execute(new Runnable() {
                public void run() {
                    // The store calls inside consumePurchase block, which is why this runs off the
                    // UI thread.
                    Html5Activity$7.this.html5Activity.consumePurchase("com.buongiorno.android.billingtest.trivialdrivesample.huawei", Html5Activity.getSelectedSku(Html5Activity$7.this.html5Activity).title, Html5Activity.getSelectedSku(Html5Activity$7.this.html5Activity).productId, Html5Activity$7.this.listView);
                }
            });
        }
    }
}
