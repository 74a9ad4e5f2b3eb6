package fr.jalrevan.html5toapk;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class Html5Activity$7 implements View.OnClickListener {
    final Html5Activity this$0;
    final ListView val$listView;

    Html5Activity$7(Html5Activity html5Activity, ListView listView) {
        this.this$0 = html5Activity;
        this.val$listView = listView;
    }

    public void onClick(View view) {
        // Ignored without a selected item; the title and product id are read again on the worker
        // thread, so a later selection can change them.
        if (Html5Activity.access$100(this.this$0) != null) {
            AsyncTask.execute(new Runnable() {
                public void run() {
                    Html5Activity$7.this.this$0.consumePurchase("com.buongiorno.android.billingtest.trivialdrivesample.huawei", Html5Activity.access$100(Html5Activity$7.this.this$0).title, Html5Activity.access$100(Html5Activity$7.this.this$0).productId, Html5Activity$7.this.val$listView);
                }
            });
        }
    }
}
