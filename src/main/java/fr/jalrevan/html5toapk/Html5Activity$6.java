package fr.jalrevan.html5toapk;

import android.content.Intent;
import android.view.View;

import com.buongiorno.wrapper.MainApplication;
import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.dvwaa_2;

/**
 * Handles the buy button: once an item is selected, it stores the purchase details through
 * dvwaa_2.setInfo and then opens BillingActivity_ through StartActivity with request code 0.
 */
class Html5Activity$6 implements View.OnClickListener {
    final Html5Activity html5Activity;

    Html5Activity$6(Html5Activity html5Activity) {
        this.html5Activity = html5Activity;
    }

    public void onClick(View view) {
        // With nothing selected, the tap does nothing at all.
        if (Html5Activity.getSelectedSku(this.html5Activity) != null) {
            Intent intent = new Intent(MainApplication.context, BillingActivity_.class);
            // Runs before the activity is started, so the package name, the selected product id
            // and its type are stored by the time the billing screen opens.
            dvwaa_2.setInfo(3, "com.buongiorno.android.billingtest.trivialdrivesample.huawei", Html5Activity.getSelectedSku(this.html5Activity).productId, Html5Activity.getSelectedSku(this.html5Activity).type, "d3v3l0p3r");
            StartActivity.startActivityForResult(this.html5Activity, intent, 0);
        }
    }
}
