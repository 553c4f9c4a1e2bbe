/*
 * JUnit entry point, run under Robolectric, that starts ApiServer on a free port and points the
 * app's API base properties at it. It then builds one activity and idles the main looper. It
 * prints each visible text of the activity, and of a dialog showing over it, and saves a PNG of
 * the window when native graphics are on. main sets the properties Robolectric reads, runs the
 * class through JUnitCore and turns the result into the exit code.
 */
package com.cyvinex.takeoutbusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The app's start on its host here (Robolectric): starts the API server stand-in, lets Robolectric
 * create the real BaseApp, opens the manifest's launcher activity (or the activity named by
 * -Dlaunch.activity), prints the texts the screen shows and writes a PNG of it.
 * Not a test (no Test suffix); run it through scripts/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the server pick any free port; its URL is set before the activity is built.
        ApiServer server = ApiServer.start(0);
        System.setProperty("app.api.base", server.baseUrl());
        System.setProperty("app.places.base", server.baseUrl());
        System.out.println("API server stand-in at " + server.baseUrl());

        // An empty name means none was given, and the manifest's launcher activity is resolved
        // instead.
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first match; it throws when the manifest declares no launcher activity.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            name = info.activityInfo.name;
        }
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // setup() runs create, start, postCreate, resume and visible; idling afterwards runs work
        // posted to the main looper, such as replies.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen " + name + ":");
        View root = activity.getWindow().getDecorView();
        dump(root);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog over it:");
            root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            dump(root);
        }
        File out = new File(System.getProperty("launch.out", "target/launch/" + cls.getSimpleName() + ".png"));
        // Only the NATIVE mode draws real pixels, so in any other mode the PNG is skipped.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("No PNG: Robolectric has no native graphics for this machine; the texts above are what it shows.");
        } else {
            View screen = activity.getWindow().getDecorView();
            // Drawn at the decor view's laid-out size; a width or height of zero makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            out.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("PNG of the screen: " + out.getAbsolutePath());
        }
        server.stop();
    }

    private static void dump(View v) {
        // Hidden and GONE views are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // An empty TextView prints its hint instead; newlines are flattened so each text stays
            // on one output line.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) System.out.println("  " + text.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }

    public static void main(String[] args) {
        // A value that was set explicitly is kept; otherwise Robolectric instruments the android
        // jars itself.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // The first argument names the activity class, which launch() reads as launch.activity.
        if (args.length > 0) System.setProperty("launch.activity", args[0]);
        // Robolectric's native graphics (real pixels for the PNG) ship for Linux x86_64 and macOS only.
        String arch = System.getProperty("os.arch");
        if (arch.equals("amd64") || arch.equals("x86_64") || System.getProperty("os.name").startsWith("Mac")) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // Exit code 0 only when the run passed, so calling scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
