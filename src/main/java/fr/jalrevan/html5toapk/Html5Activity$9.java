/*
 * Posted by retrievePurchases to the UI thread, it shows the fetched purchases in the given
 * ListView through showSkus, because list adapters may only be set on that thread.
 */
package fr.jalrevan.html5toapk;

import android.widget.ListView;

import java.util.ArrayList;

class Html5Activity$9 implements Runnable {
    final Html5Activity html5Activity;
    final ListView listView;
    final ArrayList skus;

    Html5Activity$9(Html5Activity html5Activity, ListView listView, ArrayList skus) {
        this.html5Activity = html5Activity;
        this.listView = listView;
        this.skus = skus;
    }

    public void run() {
        Html5Activity.showSkus(this.html5Activity, this.listView, this.skus);
    }
}
