package fr.jalrevan.html5toapk;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

class Html5Activity$3 implements AdapterView.OnItemClickListener {
    final Html5Activity this$0;

    Html5Activity$3(Html5Activity html5Activity) {
        this.this$0 = html5Activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        view.setSelected(true);
        // Remembers the tapped item as the current selection that the purchase and consume buttons
        // read.
        Html5Activity.access$102(this.this$0, (SkuDetail) adapterView.getItemAtPosition(i));
    }
}
