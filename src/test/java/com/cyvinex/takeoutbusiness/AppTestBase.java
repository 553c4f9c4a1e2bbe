package com.cyvinex.takeoutbusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.hotel.UserInfo;
import com.cyvinex.takeoutbusiness.ui.LoginActivity;
import com.cyvinex.takeoutbusiness.ui.MainActivity;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Starts the API server stand-in on a free port for each test, points the app's base URLs at it,
 * and drives screens the way the app joins them (started activities are followed from their Intents).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected BaseApp app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("app.api.base", server.baseUrl());
        System.setProperty("app.places.base", server.baseUrl());
        app = (BaseApp) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        server.stop();
    }

    /** Stores a login as the login screens do, with a token the server issued. */
    protected void loggedIn() {
        PrefsUtils.setString(app, "account", "13800000000");
        PrefsUtils.setString(app, "token", server.issueToken());
        PrefsUtils.setBoolean(app, "isLogin", true);
    }

    /** The app's start with a stored login (privacy already agreed): the home screen with its shop loaded. */
    protected MainActivity home() {
        loggedIn();
        UserInfo.sharedInstance().upIsFirstStart(app, false);
        start(LoginActivity.class);
        MainActivity home = follow(MainActivity.class);
        waitUntil("shop info", () -> PrefsUtils.getObject(app, "shopInfo") != null);
        return home;
    }

    /** Taps a cell of the home grid (positions follow MainActivity's cateIds). */
    protected static void openCell(MainActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        grid.scrollToPosition(position); // the last row lies below a small screen, as on a phone
        idle();
        click(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the activity the app started last, checking its class. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity was started, expected " + cls.getSimpleName());
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + cls.getName());
        }
        return start(cls, intent);
    }

    /** The controller that started the screen. */
    private ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) return c;
        }
        throw new AssertionError("not started here");
    }

    /** Brings back a screen that started another one, once that one has closed (stop, restart, resume). */
    protected void returnTo(Activity activity) {
        controller(activity).pause().stop().restart().start().resume();
        idle();
    }

    /** Recreates a screen as a rotation does, returning the new instance. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        ActivityController<?> c = controller(activity).recreate();
        idle();
        return (T) c.get();
    }

    /** Closes a screen for good (pause, stop, destroy), as leaving it does. */
    protected void close(Activity activity) {
        controller(activity).pause().stop().destroy();
    }

    /** Waits until no API request is under way, then runs the replies they posted. */
    protected static void waitForReplies() {
        okhttp3.OkHttpClient http = (okhttp3.OkHttpClient) RetrofitUtils.getRetrofitInstance().callFactory();
        waitUntil("the replies", () -> http.dispatcher().runningCallsCount() == 0);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network replies arrive on it). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The visible fragment of that class in the activity. */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) return cls.cast(f);
        }
        throw new AssertionError("no visible " + cls.getSimpleName());
    }

    /** The first view of that class under root (with that text, when text is not null). */
    protected static <V extends View> V find(View root, Class<V> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return cls.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), cls, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The row of the activity's recyclerView that shows text. */
    protected static View row(Activity a, String text) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /** Every text shown under the view, one string. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
