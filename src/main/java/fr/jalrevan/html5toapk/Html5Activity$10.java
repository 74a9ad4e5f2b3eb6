package fr.jalrevan.html5toapk;

import android.widget.ListView;

import java.util.ArrayList;

class Html5Activity$10 implements Runnable {
    final Html5Activity this$0;
    final ListView val$listView;
    final ArrayList val$skus;

    Html5Activity$10(Html5Activity html5Activity, ListView listView, ArrayList arrayList) {
        this.this$0 = html5Activity;
        this.val$listView = listView;
        this.val$skus = arrayList;
    }

    public void run() {
        // Posts the fetched SKU list into the given ListView through an outer accessor.
        Html5Activity.access$200(this.this$0, this.val$listView, this.val$skus);
    }
}
