/*
 * Handles the manage-subscriptions button by calling manageSubs directly on the UI thread.
 */
package fr.jalrevan.html5toapk;

import android.view.View;

class Html5Activity$8 implements View.OnClickListener {
    final Html5Activity html5Activity;

    Html5Activity$8(Html5Activity html5Activity) {
        this.html5Activity = html5Activity;
    }

    public void onClick(View view) {
        this.html5Activity.manageSubs();
    }
}
