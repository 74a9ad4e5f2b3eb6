/*
 * Handles the auth button by running dvwaa_2.doAuthActions with the stored activity on a
 * background thread, so the store call does not block the UI thread.
 */
package fr.jalrevan.html5toapk;

import android.os.AsyncTask;
import android.view.View;

import com.buongiorno.wrapper.billing.dvwaa_2;

class Html5Activity$2 implements View.OnClickListener {
    final Html5Activity html5Activity;

    Html5Activity$2(Html5Activity html5Activity) {
        this.html5Activity = html5Activity;
    }

    public void onClick(View view) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                try {
                    // Any exception is dropped here, so a failed sign-in leaves no log entry and
                    // no message on screen.
                    dvwaa_2.doAuthActions(Html5Activity.getActivity(Html5Activity$2.this.html5Activity));
                } catch (Exception ignored) {
                }
            }
        });
    }
}
