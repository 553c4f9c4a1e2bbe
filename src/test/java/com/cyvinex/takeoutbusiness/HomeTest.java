/*
 * Checks the home screen and what hangs off it: the shop figures and the nine-cell grid, the
 * redraw from the cached shop, banner upload from the gallery or the camera with its permission
 * handling, the settings and about pages with logout, and a push message reloading open orders.
 * get calls the fake server directly over HTTP with the app's stored token, giving a view of the
 * data that does not go through the app. The banner tests rely on PERMS matching exactly the list
 * the home screen requests, in that order, and judge an upload by comparing the server's stored
 * banner URL before and after.
 */
package com.cyvinex.takeoutbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.api.HomeDishesInvoke;
import com.cyvinex.takeoutbusiness.bean.OrderBean;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.fragment.OrderFragment;
import com.cyvinex.takeoutbusiness.hotel.AboutActivity;
import com.cyvinex.takeoutbusiness.hotel.HelpWebInfoAct;
import com.cyvinex.takeoutbusiness.ui.ActiveActivity;
import com.cyvinex.takeoutbusiness.hotel.HotelCateHomeAct;
import com.cyvinex.takeoutbusiness.ui.DishesActivity;
import com.cyvinex.takeoutbusiness.ui.EvaluationActivity;
import com.cyvinex.takeoutbusiness.ui.LoginActivity;
import com.cyvinex.takeoutbusiness.ui.MainActivity;
import com.cyvinex.takeoutbusiness.ui.OrderActivity;
import com.cyvinex.takeoutbusiness.ui.SetActivity;
import com.cyvinex.takeoutbusiness.ui.ShopActivity;
import com.cyvinex.takeoutbusiness.ui.StatisticsActivity;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

/** Home, banner upload, settings / about / logout, push message. */
public class HomeTest extends AppTestBase {

    /**
     * The three permissions the banner cell requests, in request order; answerPermissions checks
     * each request against this list.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** What the server answers the app's stored token on that path. */
    private String get(String path) throws Exception {
        // Sends the token saved in preferences as the token header and decodes the body with the
        // platform's default charset.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("token", PrefsUtils.getString(app, "token"));
        return new String(c.getInputStream().readAllBytes());
    }

    @Test
    public void homeShowsTheShopAndEachCellOpensItsScreen() throws Exception {
        MainActivity home = home();
        // The data object of the shop info reply gives today's turnover and today's order count.
        JsonObject info = JsonParser.parseString(get("shop/shop/get_info")).getAsJsonObject().getAsJsonObject("data");
        String shown = texts(home.findViewById(R.id.tv_turnover).getRootView());
        // Today's figures come from the server reply, while the balance is the seeded 3560.50.
        assertTrue(shown, shown.contains("THB " + info.get("business_today").getAsString() + "\nToday's orders\n"
                + info.get("business_today_num").getAsString() + "\nBalance: THB 3560.50"));

        // Home cells in grid order, each with the screen class it opens and the platform type
        // expected in its extra, or null when none is checked; cells 1 and 5 both open
        // DishesActivity and differ by type 3 or 1.
        Object[][] cells = {
                {OrderActivity.class, null}, {DishesActivity.class, 3}, {HotelCateHomeAct.class, 2},
                {ShopActivity.class, null}, {StatisticsActivity.class, null}, {DishesActivity.class, 1},
                {EvaluationActivity.class, null}, {ActiveActivity.class, null}};
        // Nine names and icons: the eight cells above plus the banner cell at position 8, which
        // opens no screen.
        int[] names = {R.string.main_OrderManagement, R.string.main_FoodManagemen, R.string.main_HotelManagemen,
                R.string.main_StoreManagemen, R.string.main_StoreStatistics, R.string.main_MallManagemen,
                R.string.main_MessageEvaluation, R.string.active, R.string.banner};
        int[] icons = {R.mipmap.ic_statistics_order, R.mipmap.ic_statistics_dishes, R.mipmap.ic_home_hotel,
                R.mipmap.ic_statistics_shop, R.mipmap.ic_statistics, R.mipmap.ic_home_mall,
                R.mipmap.ic_statistics_evaltation, R.mipmap.ic_active, R.mipmap.ic_banner};
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < names.length; i++) {
            // Scrolling to each position first makes sure its view holder is laid out before it is
            // read.
            grid.scrollToPosition(i);
            idle();
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(home.getString(names[i]) + "\n", texts(cell));
            // The icon is matched by the resource id its drawable was created from.
            assertEquals(icons[i], shadowOf(((ImageView) cell.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        }
        for (int i = 0; i < cells.length; i++) {
            openCell(home, i);
            Activity screen = follow((Class<? extends Activity>) cells[i][0]);
            if (cells[i][1] != null) {
                // The platform type travels as a parcelable under bundle.data.key.
                HomeDishesInvoke invoke = screen.getIntent().getParcelableExtra("bundle.data.key");
                assertEquals(cells[i][1], invoke.getPlatType());
            }
        }
    }

    @Test
    public void returningRedrawsFromTheCachedShopAndBackOnlyHidesTheApp() {
        MainActivity home = home();
        click(home.findViewById(R.id.iv_set));
        SetActivity set = follow(SetActivity.class);
        Gson gson = new Gson();
        // The cached shop goes through Gson JSON so only money changes, then it is saved back to
        // preferences.
        JsonObject cached = gson.toJsonTree(PrefsUtils.getObject(app, "shopInfo")).getAsJsonObject();
        cached.addProperty("money", "99.00");
        PrefsUtils.saveObject(app, "shopInfo", gson.fromJson(cached, ShopBean.class));
        set.finish();
        // Coming back to home redraws the balance from the cached shop, so it shows the changed
        // 99.00.
        returnTo(home);
        assertEquals("Balance: THB 99.00", ((TextView) home.findViewById(R.id.tv_accountBalance)).getText().toString());

        // Back on home moves the task to the back instead of finishing the screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }

    private String banner() {
        synchronized (server) {
            return server.state().getAsJsonObject("shop").get("banner").getAsString();
        }
    }

    @Test
    public void bannerFromTheGalleryIsScaledDownUploadedAndSaved() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 1600x400 image of seeded random pixels compresses poorly, so the PNG stays large; the
        // assertion checks it is over 1.5 MiB, that is 1572864 bytes.
        BufferedImage big = new BufferedImage(1600, 400, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(1);
        for (int y = 0; y < 400; y++) for (int x = 0; x < 1600; x++) big.setRGB(x, y, r.nextInt());
        File photo = new File(pictures, "shop.png");
        ImageIO.write(big, "png", photo);
        assertTrue(photo.length() > 1.5 * 1024 * 1024);

        MainActivity home = home();
        String before = banner();
        // Cell 8 is the banner cell.
        openCell(home, 8);
        shadowOf(app).grantPermissions(PERMS);
        // The permissions are granted and the pending request is answered as granted, so the
        // chooser appears.
        answerPermissions(home, PackageManager.PERMISSION_GRANTED);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "Gallery"));
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView files = gallery.getListView();
        // The gallery list shows file names, with the written picture first.
        assertEquals("shop.png", files.getItemAtPosition(0).toString());
        files.performItemClick(null, 0, 0);
        click(gallery.getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntil("banner saved", () -> !banner().equals(before));
        // The uploaded image is read back from its URL: 1600x400 scaled to width 1080 keeps the
        // 4:1 ratio, giving a height of 270.
        BufferedImage up = ImageIO.read(new URL(banner()));
        assertEquals(1080, up.getWidth());
        assertEquals(270, up.getHeight());
        waitUntil("loading closed", () -> !home.mLoadingDialog.isShowing());
    }

    private static void answerPermissions(MainActivity home, int result) {
        // Asserts that the request asked for exactly PERMS in that order, answers each with the
        // same result, then runs the main looper so the screen reacts.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMS), Arrays.asList(asked.requestedPermissions));
        int[] results = new int[PERMS.length];
        Arrays.fill(results, result);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
    }

    @Test
    public void cameraPicturesUploadAsTheyAreAndAFailedUploadOnlyClosesTheLoadingDialog() throws Exception {
        MainActivity home = home();
        // With the permissions already granted, the cell goes straight to the chooser.
        shadowOf(app).grantPermissions(PERMS);
        openCell(home, 8);
        String before = banner();
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "Camera"));
        waitUntil("banner saved", () -> !banner().equals(before) && !home.mLoadingDialog.isShowing());
        // The camera picture is stored under the cache folder's pictures directory, and exactly
        // one file is expected there.
        File[] shots = new File(app.getCacheDir(), "pictures").listFiles();
        assertEquals(1, shots.length);
        try (InputStream in = new URL(banner()).openStream()) {
            // The bytes on disk equal the bytes served from the banner URL, so the camera picture
            // is sent without scaling.
            assertTrue(Arrays.equals(Files.readAllBytes(shots[0].toPath()), in.readAllBytes()));
        }

        String saved = banner();
        // Toasts are cleared so that any toast from the failed upload would be seen.
        ShadowToast.reset();
        // With the server stopped, the next upload fails.
        server.stop();
        openCell(home, 8);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "Camera"));
        waitUntil("loading closed", () -> !home.mLoadingDialog.isShowing());
        // The newest dialog is still the loading dialog and no toast was shown, so the failure
        // opened nothing else, and the stored banner is unchanged.
        assertEquals("shown for the upload", home.mLoadingDialog, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(saved, banner());
    }

    @Test
    public void refusingThePermissionsForGoodOffersTheAppSettings() {
        MainActivity home = home();
        // While a rationale can still be shown, a denial counts as a first refusal.
        for (String p : PERMS) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        openCell(home, 8);
        answerPermissions(home, PackageManager.PERMISSION_DENIED);
        assertFalse("refused once: nothing shown", ShadowDialog.getLatestDialog().isShowing());

        // Without a rationale a denial counts as final: a dialog with the camera permission text
        // appears, and its positive button opens this app's details settings.
        for (String p : PERMS) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        openCell(home, 8);
        answerPermissions(home, PackageManager.PERMISSION_DENIED);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.cameraPermission)));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void settingsShowTheVersionAboutPagesAndLogOut() throws Exception {
        MainActivity home = home();
        click(home.findViewById(R.id.iv_set));
        SetActivity set = follow(SetActivity.class);
        // The version text contains 1.0.
        assertTrue(texts(set.findViewById(R.id.appVersion)).contains("1.0"));

        click(set.findViewById(R.id.appVersion));
        AboutActivity about = follow(AboutActivity.class);
        TextView content = about.findViewById(R.id.tv_content);
        // The about text arrives asynchronously, so the test waits until it is filled.
        waitUntil("about us", () -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("Merchant Center helps shops"));
        assertEquals("Version information and service terms", texts(about.findViewById(R.id.tv_copy)).trim());
        assertEquals("Copyright 2024 Shop Site. All rights reserved.", texts(about.findViewById(R.id.tv_bottom)).trim());
        ImageView img = about.findViewById(R.id.ic_img);
        waitUntil("about image", () -> img.getDrawable() != null);
        // The privacy and contract links open the web pages s1.html and s2.html in that order.
        int[] links = {R.id.tv_privacy, R.id.tv_contract};
        String[] pages = {"s1.html", "s2.html"};
        for (int i = 0; i < 2; i++) {
            click(about.findViewById(links[i]));
            HelpWebInfoAct web = follow(HelpWebInfoAct.class);
            assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith(pages[i]));
        }

        click(set.findViewById(R.id.tv_logout));
        // Logout does not start the login screen right away, so the test waits for the start.
        waitUntil("login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both flags are set, so login starts in a fresh task with the old screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(set.isFinishing());
        // Logging out clears the isLogin flag in preferences.
        assertFalse(PrefsUtils.getBoolean(app, "isLogin"));
        assertFalse("the login screen stays", start(LoginActivity.class, login).isFinishing());
        assertTrue("the server dropped the token", get("shop/shop/get_info").contains("10004"));
    }

    /** The visible list of pending takeout orders, searched through nested fragments. */
    private static OrderFragment pendingTakeout(FragmentManager fm) {
        // Searches depth-first through each fragment's child manager and returns the first visible
        // OrderFragment whose orderKey is 2 and orderPlatKey is 3, or null.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof OrderFragment && f.isVisible() && "2".equals(f.getArguments().getString("orderKey"))
                    && f.getArguments().getInt("orderPlatKey") == 3) return (OrderFragment) f;
            OrderFragment inner = pendingTakeout(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    private static String firstId(OrderFragment list) {
        // The id of the first row, used to tell whether the list has changed.
        return ((OrderBean) list.mAdapter.getData().get(0)).getId();
    }

    @Test
    public void aPushReloadsTheOpenPendingOrders() {
        // A device token must already be stored before a push is sent.
        assertFalse(PrefsUtils.getString(app, "device_token").isEmpty());
        MainActivity home = home();
        openCell(home, 0);
        OrderActivity orders = follow(OrderActivity.class);
        OrderFragment list = pendingTakeout(orders.getSupportFragmentManager());
        waitUntil("pending orders", () -> list.mAdapter.getData().size() > 0);
        String newest = firstId(list);
        // The newest order's status is set to 3 on the server, so after a reload the list is
        // expected to start with a different order.
        synchronized (server) {
            for (JsonElement o : server.state().getAsJsonObject("orders").getAsJsonArray("takeout"))
                if (o.getAsJsonObject().get("id").getAsString().equals(newest)) o.getAsJsonObject().addProperty("status", "3");
        }

        // Delivering a push message while the pending list is open makes it reload; the message's
        // extra is empty JSON.
        PushAgent.getInstance(app).deliver(new UMessage("New order", "Order 1099 is waiting", "{}"));
        waitUntil("list reloaded", () -> !firstId(list).equals(newest));
    }
}
