package fr.jalrevan.html5toapk;

import android.view.View;

class Html5Activity$8 implements View.OnClickListener {
    final Html5Activity this$0;

    Html5Activity$8(Html5Activity html5Activity) {
        this.this$0 = html5Activity;
    }

    public void onClick(View view) {
        // Runs on the UI thread, unlike the other billing actions.
        this.this$0.manageSubs();
    }
}
