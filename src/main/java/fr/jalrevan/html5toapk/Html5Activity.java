/*
 * Hosts a full-screen WebView that loads a bundled index.html through WebViewAssetLoader, and
 * exposes a JavaScript bridge named PXInapp through which the page reports its height and asks for
 * the WebView height to be capped or released. Below the page, a billing test panel and a set of
 * orientation buttons are wired up in onCreate. Billing buttons hand store calls to background
 * threads; each store result comes back to the UI thread as a Runnable that calls showSkus to fill
 * the list. The list's click listener and the buy and consume buttons share the selectedSku field.
 * The locale read in onCreate is applied again in onPostCreate and onResume.
 */
package fr.jalrevan.html5toapk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewClientCompat;

import JALREVAN.PX_PACKAGE.R;

import com.buongiorno.wrapper.SuperStartActivity;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;
import com.google.android.gms.common.util.PlatformVersion;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity that contains a full screen WebView
 */
public class Html5Activity extends SuperStartActivity {
    /**
     * canStartGame returns this constant, so the page is told true on every call.
     */
    private static final boolean FREEMIUM = true;

    WebView wv;
    myWebViewClientCompat wvClient;
    myWebChromeClient chClient;

    /**
     * Locale of the application configuration as read in onCreate; it stays null until onCreate
     * has run.
     */
    private Locale backedUpLocale = null;
    /**
     * wvh is the pixel height last reported by the page through resize; 0 means no report yet, and
     * zoomIn then applies only its 700dp cap.
     */
    private int wvh, wvl;

    /** This activity, which the billing panel signs in. */
    private Activity activity;
    /** The item last picked in the billing panel's list, which buy and consume act on. */
    private SkuDetail selectedSku;

    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /** Tells the web page whether a game may be started */
        @JavascriptInterface
        public boolean canStartGame() {
            return FREEMIUM;
        }

        @JavascriptInterface
        public void startGame() {
        }

        @JavascriptInterface
        public void endGame() {
        }

        @JavascriptInterface
        public void pause(boolean pause) {
        }

        @JavascriptInterface
        public void message(String message) {
        }

        /** Stores the WebView height reported by the web page, scaled to pixels */
        @JavascriptInterface
        public void resize(float height) {

            // Converts the reported height to pixels and keeps 90% of it; with onPageFinished
            // already sending 90% of scrollHeight, a scrollHeight of 1000 at density 2.0 gives 900
            // * 2.0 * 0.9 = 1620 px.
            wvh = (int)( height * getResources().getDisplayMetrics().density * 0.9);
        }


        /** Lets the WebView fill its parent's height */
        @JavascriptInterface
        public void zoomOut() {
            (Html5Activity.this).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // get the layout params and set constraints
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) wv.getLayoutParams();
                    // MATCH_PARENT lifts any cap that zoomIn set earlier.
                    lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                    wv.setLayoutParams(lp);
                }
            });
        }

        /** Limits the WebView height to 700dp, or less if the page reported a smaller height */
        @JavascriptInterface
        public void zoomIn() {
            (Html5Activity.this).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // get the layout params and set constraints
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) wv.getLayoutParams();

                    // 700dp in pixels, for example 2100 px at density 3.0; with a reported wvh of
                    // 1620 the smaller value 1620 is used, and with wvh still 0 it stays 2100.
                    int h = (int) (700 * mContext.getResources().getDisplayMetrics().density);
                    if (wvh > 0 )
                        h = Math.min (h, wvh);
                    lp.height = h;
                    Log.d("PXWD", "wvh: " + wvh + " height: " + h);

                    wv.setLayoutParams(lp);

                }
            });
        }
    }

    /**
     * Passes every page console message to logcat under the PXWD tag before the default handling.
     */
    private class myWebChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view,newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("PXWD", "ConsoleMessage: " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Serves requests under the asset loader's paths from the app's own assets and resources
     * instead of the network.
     */
    private static class myWebViewClientCompat extends WebViewClientCompat {
        private final WebViewAssetLoader mAssetLoader;

        myWebViewClientCompat(WebViewAssetLoader assetLoader) {
            this.mAssetLoader = assetLoader;
        }

        @Override
        @RequiresApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The loader gives null for URLs outside its domain and paths, and returning null lets
            // the WebView load them as usual.
            WebResourceResponse response =  mAssetLoader.shouldInterceptRequest(Uri.parse(url));
            // Files whose URL ends in "js" get the JavaScript MIME type explicitly set on the
            // response.
            if( response != null && url.endsWith("js"))
            {
                response.setMimeType("text/javascript");
            }
            return response;
        }

        public void onPageFinished(WebView view, String url)
            {
            // After each page load, asks the page to report 90% of its body scroll height through
            // the bridge, which fills wvh.
            view.loadUrl("javascript:PXInapp.resize(document.body.scrollHeight*0.9)");

            }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling aborts any load whose certificate check fails, instead of proceeding.
            handler.cancel();
        }

    }


    /**
     * One shared instance serves every orientation button; it maps the clicked view's id to an
     * ActivityInfo orientation constant.
     */
    private static class OrientationClickListener implements View.OnClickListener {

        private Activity activity;

        public OrientationClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Any other id falls back to landscape.
            int orientation;
            switch (v.getId()) {
                case R.id.locked:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
                    break;
                case R.id.reverseLandscape:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case R.id.sensorLandscape:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                case R.id.portrait:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case R.id.reversePortrait:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case R.id.sensorPortrait:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case R.id.fullSensor:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     *  Builds the UI structure including the webview
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "SourceLockedOrientationActivity"})
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Kept so that getActivity can give this activity to the auth listener.
        activity = this;

        // force portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d("Html5Activity","Portrait");
        // Read before the layout is built, so it reflects the locale in effect at start.
        backedUpLocale = getApplicationContext().getResources().getConfiguration().locale;

        // The layout is looked up by name at runtime; getIdentifier returns 0 for an unknown name,
        // and setContentView then throws Resources.NotFoundException.
        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Re-applies immersive full-screen mode whenever the system bars reappear
                        // and clear the full-screen flag.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }
                });

        // Maps /assets/ on the loader's default domain to the app's assets folder and /res/ to its
        // resources, which is how index.html is served.
        final WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
                .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(this))
                .addPathHandler("/res/", new WebViewAssetLoader.ResourcesPathHandler(this))
                .build();

        wvClient = new myWebViewClientCompat(assetLoader);
        chClient = new myWebChromeClient();

        // Starts with no height reported by the page.
        wvh = 0;
        wvl = 0;

        wv = findViewById(getResources().getIdentifier("webView", "id", getPackageName()));
        wv.setWebViewClient(wvClient);
        wv.setWebChromeClient(chClient);
        wv.setWebViewClient(new myWebViewClientCompat(assetLoader));


        // The bridge name must match the PXInapp object used by the script in onPageFinished and
        // by the page.
        wv.addJavascriptInterface(new WebAppInterface(this), "PXInapp");

        // Billing test panel, shown below the WebView once zoomIn caps its height.
        ListView listView = viewNamed("list");
        // The panel's views are found by id name, and each button gets its listener class;
        // listeners that refresh the list receive the ListView.
        viewNamed("auth").setOnClickListener(new Html5Activity$2(this));
        listView.setOnItemClickListener(new Html5Activity$3(this));
        viewNamed("skus").setOnClickListener(new Html5Activity$4(this, listView));
        viewNamed("purchases").setOnClickListener(new Html5Activity$5(this, listView));
        viewNamed("buy").setOnClickListener(new Html5Activity$6(this));
        viewNamed("consume").setOnClickListener(new Html5Activity$7(this, listView));
        viewNamed("manageSubs").setOnClickListener(new Html5Activity$8(this));

        // Orientation buttons; all but landscape keep the ids that OrientationClickListener switches on.
        OrientationClickListener orientationListener = new OrientationClickListener(this);
        // All eight buttons share one listener; "landscape" has no case in its switch and so
        // reaches the default branch.
        for (String name : new String[]{"locked", "reverseLandscape", "sensorLandscape", "portrait",
                "reversePortrait", "sensorPortrait", "fullSensor", "landscape"}) {
            viewNamed(name).setOnClickListener(orientationListener);
        }

        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Scale web page to fit the screen
        webSettings.setUseWideViewPort(true);
        // Web databases are stored in a private app directory named database.
        webSettings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());

        CookieManager.getInstance().setAcceptCookie(true);

        // The third-party cookie setting exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true);

        }

        // The page language comes from the default locale, so a French device loads index.html
        // with lang=fr.
        String url = "https://appassets.androidplatform.net/assets/index.html?lang=" + Locale.getDefault().getLanguage();
        Log.d("PXWD","url:" + url);
        wv.loadUrl(url);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.d("PXWD","OnPostCreate Language: " +getApplicationContext().getResources().getConfiguration().locale.toString() + " backedup: " + backedUpLocale.toString());
        // Puts back the locale read in onCreate once creation has finished.
        changeLocale(backedUpLocale);
    }

    /**
     * Only the language of the given locale is kept: fr_CA becomes fr. A null locale, or one equal
     * to the current configuration's locale, changes nothing.
     */
    public void changeLocale(Locale locale) {
        final Resources resources = getResources();
        final Configuration configuration = resources.getConfiguration();

        // Apply the requested locale if the current configuration uses another one
        if (locale != null && !configuration.locale.equals(locale)) {
            // Also sets the JVM default locale, which later Locale.getDefault calls return.
            Locale.setDefault(locale);
            Configuration conf = new Configuration(configuration);
            // Configuration.setLocale exists from API 17; older versions assign the locale field
            // directly.
            if (PlatformVersion.isAtLeastJellyBeanMR1()) {
                conf.setLocale(new Locale(locale.getLanguage()));
            } else {
                conf.locale = new Locale(locale.getLanguage());
            }
            // Passing null metrics keeps the current display metrics and updates only the
            // configuration.
            resources.updateConfiguration(conf, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        // Applied before super.onResume, so the locale is in place when resuming continues.
        changeLocale(backedUpLocale);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is re-applied each time the window regains focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is routed to onBackPressed, and the method returns false for every key
        // code, the back key included.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
        }

        return false;
    }
    @Override
    public void onBackPressed() {
        // The page navigates back in its history; only without history does the activity close.
        if (wv.canGoBack()) {
           wv.goBack();

       }
        else {
            super.onBackPressed();
        }
    }

    /** The view of this layout with the given id name. */
    private <T extends View> T viewNamed(String name) {
        // Looks the id up by name at runtime; getIdentifier returns 0 when no id of that name
        // exists.
        return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    /**
     * Static accessors that let the separate listener classes read and set this activity's private
     * fields.
     */
    static Activity getActivity(Html5Activity html5Activity) {
        return html5Activity.activity;
    }

    static SkuDetail getSelectedSku(Html5Activity html5Activity) {
        return html5Activity.selectedSku;
    }

    static SkuDetail setSelectedSku(Html5Activity html5Activity, SkuDetail skuDetail) {
        // Returns the value just assigned.
        return html5Activity.selectedSku = skuDetail;
    }

    /** Shows the items in the list by their titles. */
    static void showSkus(Html5Activity html5Activity, ListView listView, ArrayList skus) {
        // ArrayAdapter shows each element's toString in the row; the call must run on the UI
        // thread, which is why it is only reached through posted Runnables.
        listView.setAdapter(new ArrayAdapter<SkuDetail>(html5Activity, android.R.layout.simple_list_item_1, skus));
    }

    /** Fetches the package's products from the store and shows them in the list. */
    public void retrieveSkuDetails(String packageName, ListView listView) {
        // The store call runs on the calling background thread while the Runnable is built; only
        // the list update is posted to the UI thread.
        runOnUiThread(new Html5Activity$10(this, listView, dvwaa_2.getSkuDetails(packageName)));
    }

    /** Fetches the package's purchases from the store and shows them in the list. */
    public void retrievePurchases(String packageName, ListView listView) {
        // The fetch runs on the calling thread, and only the list update is posted to the UI
        // thread.
        runOnUiThread(new Html5Activity$9(this, listView, dvwaa_2.getPurchases(packageName)));
    }

    /** Consumes the purchase of productId, then shows the purchases that remain. */
    public void consumePurchase(String packageName, String title, String productId, ListView listView) {
        // Purchases are fetched again only after the consume returns, so the list shows the state
        // after it.
        dvwaa_2.consumePurchase(packageName, productId);
        Log.d("PXWD", "consumed: " + title);
        runOnUiThread(new Html5Activity$11(this, listView, dvwaa_2.getPurchases(packageName)));
    }

    /** Opens the store's subscription page. */
    public void manageSubs() {
        // If no installed app handles the view intent, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
    }

    private boolean isHighPerformingDevice(){
        // A device counts as high-performing with at least 4 cores and a memory class of at least
        // 128 MB: 8 cores with 256 gives true, 4 cores with 64 gives false.
        ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if(Runtime.getRuntime().availableProcessors() >= 4 &&
                actManager.getMemoryClass() >= 128){
            return true;
        }
        return false;
    }

}
