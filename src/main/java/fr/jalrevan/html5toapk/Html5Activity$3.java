/*
 * Records the tapped list row as the selected item, which the buy and consume buttons then act on.
 */
package fr.jalrevan.html5toapk;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

class Html5Activity$3 implements AdapterView.OnItemClickListener {
    final Html5Activity html5Activity;

    Html5Activity$3(Html5Activity html5Activity) {
        this.html5Activity = html5Activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        view.setSelected(true);
        // The cast needs every item in the list's adapter to be a SkuDetail; any other element
        // type throws ClassCastException when tapped.
        Html5Activity.setSelectedSku(this.html5Activity, (SkuDetail) adapterView.getItemAtPosition(position));
    }
}
