/*
 * Launches the app as Android would, through its launcher intent, and asserts nothing: it prints
 * the URL the WebView last loaded and saves a PNG of the window. The activity class is read from
 * the intent at run time, so whichever activity the manifest marks as launcher is built and set
 * up. NATIVE graphics mode lets draw put real pixels into the bitmap.
 */
package fr.jalrevan.html5toapk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, with Robolectric as the host: mvn -q test -Dtest=Launch.
 * Prints the URL that the WebView loads and writes target/screen.png of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when no activity declares the launcher category, and the next line then
        // fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        WebView webView = activity.findViewById(activity.getResources().getIdentifier("webView", "id", activity.getPackageName()));
        System.out.println(shadowOf(webView).getLastLoadedUrl());

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the window's laid-out size; the output path is relative to the
        // directory the test runs from.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
