/*
 * Drives the HTML5 activity under Robolectric and checks its page load and bridge setup, billing
 * buttons, orientation buttons, back key, WebView sizing, asset serving, console logging,
 * immersive mode and locale restore. Before each test the static state of dvwaa_2 is emptied and a
 * fresh activity is set up, so no test sees another's products, purchases, sign-in or purchase
 * request. Billing tests seed dvwaa_2's maps under PKG, then press buttons through click, which
 * waits for queued background work and drains the main looper before the list or dvwaa_2 is
 * checked.
 */
package fr.jalrevan.html5toapk;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class Html5ActivityTest {
    /**
     * The tests expect the activity to look up products and purchases under this key; seeding
     * under any other name leaves its lists empty, because dvwaa_2 falls back to an empty list.
     */
    private static final String PKG = "com.buongiorno.android.billingtest.trivialdrivesample.huawei";
    /**
     * A SkuDetail shows its title in a list, so shown() reads Gas or Premium for these two.
     */
    private static final SkuDetail GAS = new SkuDetail("gas", "inapp", "Gas");
    private static final SkuDetail PREMIUM = new SkuDetail("premium", "inapp", "Premium");

    private ActivityController<Html5Activity> controller;
    private Html5Activity activity;
    private WebView webView;
    private ListView list;

    @Before
    public void start() {
        // dvwaa_2 keeps static state for the whole test run, so without this one test's seeded
        // lists, sign-in or recorded request would carry into the next.
        dvwaa_2.skuDetails.clear();
        dvwaa_2.purchases.clear();
        dvwaa_2.info = null;
        dvwaa_2.signedIn = null;
        // setup() takes the activity through create, start, resume and visible, so the page load
        // has been requested before any test body runs.
        controller = Robolectric.buildActivity(Html5Activity.class).setup();
        activity = controller.get();
        webView = (WebView) view("webView");
        list = (ListView) view("list");
    }

    /**
     * Looks the view up by resource name at run time, so the test needs no compiled R class; an
     * unknown name yields id 0.
     */
    private View view(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Clicks a control, waits for the background work it queued, then runs what it posted to the UI. */
    private void click(String name) throws InterruptedException {
        view(name).performClick();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown); // the serial executor runs this after the click's work
        // Fails the test after ten seconds instead of hanging if the queued work never finishes.
        assertTrue(done.await(10, SECONDS));
        // Work posted to the main thread runs only when the paused main looper is idled, so this
        // must follow the wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int position) {
        // Clicks the row at position using the adapter's own view for it; the row id passed is the
        // position itself.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private String shown(int position) {
        // Builds a fresh row view from the adapter and reads its text, which requires each row to
        // be a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void startLoadsThePageWithTheBridge() {
        // The page is requested from the asset host with the default language as lang, e.g.
        // lang=en under an English default locale.
        assertEquals("https://appassets.androidplatform.net/assets/index.html?lang=" + Locale.getDefault().getLanguage(),
                shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(webView.getSettings().getDatabaseEnabled());
        // Page scripts reach the bridge under the name PXInapp.
        assertTrue(shadowOf(webView).getJavascriptInterface("PXInapp") instanceof Html5Activity.WebAppInterface);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void authSignsTheActivityIn() throws Exception {
        click("auth");
        assertSame(activity, dvwaa_2.signedIn);
    }

    @Test
    public void productsAreListed() throws Exception {
        // Two products are seeded; the list keeps their order, so row 1 shows Premium.
        dvwaa_2.skuDetails.put(PKG, new ArrayList<>(Arrays.asList(GAS, PREMIUM)));
        click("skus");
        assertEquals(2, list.getCount());
        assertEquals("Premium", shown(1));
    }

    @Test
    public void pickedProductIsBought() throws Exception {
        dvwaa_2.skuDetails.put(PKG, new ArrayList<>(Arrays.asList(GAS, PREMIUM)));
        click("skus");
        pick(1);
        click("buy");
        // Buying row 1 starts the purchase screen for result with request code 0, and the request
        // recorded in dvwaa_2.info carries the product id and type at indexes 2 and 3.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BillingActivity_.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        assertEquals("premium", dvwaa_2.info[2]);
        assertEquals("inapp", dvwaa_2.info[3]);
    }

    @Test
    public void purchasesAreListed() throws Exception {
        dvwaa_2.purchases.put(PKG, new ArrayList<>(Arrays.asList(GAS)));
        click("purchases");
        assertEquals(1, list.getCount());
        assertEquals("Gas", shown(0));
    }

    @Test
    public void pickedPurchaseIsConsumed() throws Exception {
        // Consuming row 0 removes Gas both from the shown list and from dvwaa_2, leaving Premium
        // alone in each.
        dvwaa_2.purchases.put(PKG, new ArrayList<>(Arrays.asList(GAS, PREMIUM)));
        click("purchases");
        pick(0);
        click("consume");
        assertEquals(1, list.getCount());
        assertEquals("Premium", shown(0));
        assertEquals(Arrays.asList(PREMIUM), dvwaa_2.getPurchases(PKG));
    }

    @Test
    public void manageSubsOpensTheSubscriptionPage() throws Exception {
        click("manageSubs");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/account/subscriptions"), started.getData());
    }

    @Test
    public void buyAndConsumeWithNothingPickedDoNothing() throws Exception {
        // A purchase exists but no row is picked, so buy must start nothing and record no request,
        // and consume must leave the purchase in place.
        dvwaa_2.purchases.put(PKG, new ArrayList<>(Arrays.asList(GAS)));
        click("buy");
        click("consume");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(dvwaa_2.info);
        assertEquals(1, dvwaa_2.getPurchases(PKG).size());
    }

    @Test
    public void orientationButtonsSetTheirOrientation() throws Exception {
        // Names and orientations pair up by index; the assertion message names the button whose
        // orientation is wrong.
        String[] names = {"locked", "reverseLandscape", "sensorLandscape", "portrait",
                "reversePortrait", "sensorPortrait", "fullSensor", "landscape"};
        int[] orientations = {ActivityInfo.SCREEN_ORIENTATION_LOCKED, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
        for (int i = 0; i < names.length; i++) {
            click(names[i]);
            assertEquals(names[i], orientations[i], activity.getRequestedOrientation());
        }
    }

    @Test
    public void backGoesBackInThePageThenCloses() {
        // The same down event is sent twice, first with page history to go back to and then
        // without.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // Going back in the page must not finish the activity; only with no history left does back
        // close it.
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeSizesTheWebView() {
        Html5Activity.WebAppInterface bridge = (Html5Activity.WebAppInterface) shadowOf(webView).getJavascriptInterface("PXInapp");
        float density = activity.getResources().getDisplayMetrics().density;
        assertTrue(bridge.canStartGame());
        // Before any resize, zoomIn sets the height to 700 dp in pixels, e.g. 700 at density 1.
        bridge.zoomIn();
        assertEquals((int) (700 * density), webView.getLayoutParams().height);
        // After resize(100), zoomIn applies a 0.9 factor to that height, e.g. 90 pixels at density
        // 1, with the cast dropping any fraction.
        bridge.resize(100);
        bridge.zoomIn();
        assertEquals((int) (100 * density * 0.9), webView.getLayoutParams().height);
        bridge.zoomOut();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);
        // When a page finishes, the client runs script that reports the page's own height, times
        // 0.9, back through the bridge's resize.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://appassets.androidplatform.net/assets/index.html");
        assertEquals("javascript:PXInapp.resize(document.body.scrollHeight*0.9)", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void clientServesThePageFiles() throws Exception {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Requests on the asset host are answered from the app's assets byte for byte, main.js
        // gets a JavaScript MIME type, and other hosts get null so the WebView loads them itself.
        WebResourceResponse page = client.shouldInterceptRequest(webView, "https://appassets.androidplatform.net/assets/index.html");
        // Both streams are closed even when the comparison fails.
        try (InputStream served = page.getData(); InputStream asset = activity.getAssets().open("index.html")) {
            assertArrayEquals(asset.readAllBytes(), served.readAllBytes());
        }
        assertEquals("text/javascript",
                client.shouldInterceptRequest(webView, "https://appassets.androidplatform.net/assets/main.js").getMimeType());
        assertNull(client.shouldInterceptRequest(webView, "https://example.org/main.js"));
    }

    @Test
    public void consoleMessagesAreLogged() {
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("hello", "main.js", 1, ConsoleMessage.MessageLevel.LOG));
        // The console text must appear under tag PXWD with a ConsoleMessage prefix.
        assertTrue(ShadowLog.getLogsForTag("PXWD").stream().anyMatch(l -> l.msg.equals("ConsoleMessage: hello")));
    }

    @Test
    public void sslErrorCancelsTheLoad() {
        // A one-element array lets the anonymous handler record the call, since a captured local
        // must be effectively final.
        boolean[] cancelled = {false};
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void immersiveModeComesBack() {
        // Only these bits are checked; the mask ignores any other flags the activity sets.
        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first shows that gaining focus sets them again.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        // Clearing again and dispatching the change checks that a visibility change alone also
        // brings the flags back.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
    }

    @Test
    public void resumeRestoresTheLocaleOfCreation() {
        Resources resources = activity.getResources();
        // The creation locale is restored reduced to its language, so any country part is dropped
        // in the final comparison.
        Locale created = resources.getConfiguration().locale;
        Configuration french = new Configuration(resources.getConfiguration());
        french.setLocale(Locale.FRANCE);
        resources.updateConfiguration(french, null);
        // changeLocale(null) keeps the French configuration, so the restore seen afterwards comes
        // from the pause and resume cycle.
        activity.changeLocale(null);
        assertEquals(Locale.FRANCE, resources.getConfiguration().locale);
        controller.pause().resume();
        assertEquals(new Locale(created.getLanguage()), resources.getConfiguration().locale);
    }
}
