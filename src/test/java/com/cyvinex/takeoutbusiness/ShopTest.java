/*
 * Drives the shop settings screen, its per-field edit screen, the map address picker and the
 * password screen against the test server. Each test checks both what the screen shows and what
 * reaches server state and the "shopInfo" preferences cache. shop() opens home cell 3, and openRow
 * taps a row and follows to ShopDetailActivity. served reads one field of the server's shop object
 * under the server lock, and cached reads the ShopBean stored in preferences; most tests act
 * through the UI and then compare those two. Tests that redirect the API base or the location fix
 * through system properties restore them afterwards.
 */
package com.cyvinex.takeoutbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.constant.Shop;
import com.cyvinex.takeoutbusiness.fragment.BaseFragment;
import com.cyvinex.takeoutbusiness.ui.ShopActivity;
import com.cyvinex.takeoutbusiness.ui.ShopDetailActivity;
import com.cyvinex.takeoutbusiness.ui.UpdatePwdActivity;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.google.gson.JsonObject;
import com.leaf.mxlocpicker.MapLocChooseAct;
import com.leaf.mxlocpicker.MapLocListAdapter;
import com.leaf.mxlocpicker.MapPickerInvoke;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop screen, field edits, address on the map, password change. */
public class ShopTest extends AppTestBase {
    /**
     * Both location permissions are granted or denied together before the address row is tapped.
     */
    private static final String[] LOCATION = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * The shop address from server state, expected both on the shop screen and in the address text
     * editor.
     */
    private static final String ADDRESS = "88 Silom Road, Bang Rak, Bangkok";

    private ShopActivity shop() {
        openCell(home(), 3);
        return follow(ShopActivity.class);
    }

    /**
     * Reads the ShopBean cached under "shopInfo"; it gives null once a test has stored null there.
     */
    private ShopBean cached() {
        return (ShopBean) PrefsUtils.getObject(app, "shopInfo");
    }

    /**
     * Gives the string form of the field, so numeric fields are parsed by the caller.
     */
    private String served(String key) {
        synchronized (server) {
            return server.state().getAsJsonObject("shop").get(key).getAsString();
        }
    }

    /**
     * Each field row holds its value in a tv_value child, looked up inside the row that has the
     * given id.
     */
    private static String row(ShopActivity shop, int id) {
        return ((TextView) shop.findViewById(id).findViewById(R.id.tv_value)).getText().toString();
    }

    private ShopDetailActivity openRow(ShopActivity shop, int id) {
        click(shop.findViewById(id));
        return follow(ShopDetailActivity.class);
    }

    @Test
    public void shopScreenShowsTheShopSetsStatusAndUploadsAvatar() {
        ShopActivity shop = shop();
        String shown = texts(shop.getWindow().getDecorView());
        // Every value from the server's shop object must appear somewhere on the shop screen.
        for (String v : new String[]{"Siam Garden Kitchen", "09:00-21:30", "812345678", "100",
                "Free delivery on orders over 300 THB", "Thai home cooking since 2009.", ADDRESS}) {
            assertTrue(v, shown.contains(v));
        }

        // The rest button sets business status 2, both in the cache and on the server.
        click(shop.findViewById(R.id.rb_BusinessStatus_restin));
        waitUntil("resting", () -> cached().getBusiness_status() == 2);
        assertEquals("2", served("business_status"));
        // A change that fails keeps its button; coming back shows the cached state and sends nothing.
        System.setProperty("app.api.base", "http://127.0.0.1:1/");
        click(shop.findViewById(R.id.rb_BusinessStatus_open));
        waitForReplies();
        // The real base is restored before returning, so the return could reach the server if it
        // sent a request.
        System.setProperty("app.api.base", server.baseUrl());
        // Toasts are cleared so the count below covers only what happens on return.
        ShadowToast.reset();
        returnTo(shop);
        waitForReplies();
        // The rest button is checked again because the cache still holds status 2.
        assertTrue(((RadioButton) shop.findViewById(R.id.rb_BusinessStatus_restin)).isChecked());
        assertEquals("no request", 0, ShadowToast.shownToastCount());

        // All three permissions are granted up front, so the picture chooser opens without a
        // permission prompt.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        String before = served("avatar");
        click(shop.findViewById(R.id.tv_uploadPic));
        ViewGroup chooser = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        click(((ViewGroup) chooser.getChildAt(0)).getChildAt(1)); // Camera
        // The wait needs both a changed server avatar and a cache that matches it, so an update to
        // only one side does not pass.
        waitUntil("avatar saved", () -> !before.equals(served("avatar")) && served("avatar").equals(cached().getAvatar()));
        assertTrue(served("avatar").contains("uploads/"));
    }

    @Test
    public void eachFieldRowEditsItsValueThroughShopDetail() {
        ShopActivity shop = shop();
        // Each entry holds the row id, its label string, the edit field id, the current value, the
        // new value and the server key.
        Object[][] rows = {
                {R.id.shopName, R.string.shop_name, R.id.et_shopName, "Siam Garden Kitchen", "Siam Garden", "shop_name"},
                {R.id.businessHours, R.string.BusinessHours, R.id.et_content, "09:00-21:30", "10:00-22:00", "business_time"},
                {R.id.startPrice, R.string.starting_price, R.id.et_content, "100", "150", "business_price"},
                {R.id.shopPost, R.string.shop_post, R.id.et_content, "Free delivery on orders over 300 THB", "Closed on Monday", "business_bulletin"},
                {R.id.BusinessIntroduction, R.string.BusinessIntroduction, R.id.et_content, "Thai home cooking since 2009.", "Since 2010", "business_desc"},
        };
        for (Object[] r : rows) {
            ShopDetailActivity detail = openRow(shop, (int) r[0]);
            // Only the first row is recreated; afterwards exactly one fragment sits in
            // fragment_container.
            if (r == rows[0]) {
                detail = recreate(detail); // a rotation keeps one edit form
                assertEquals(1, detail.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragment_container).count());
            }
            // The toolbar title is update_Placeholders filled with the row's label.
            assertTrue(texts(detail.findViewById(R.id.toolBar)).contains(
                    detail.getString(R.string.update_Placeholders, detail.getString((int) r[1]))));
            EditText field = detail.findViewById((int) r[2]);
            assertEquals(r[3], field.getText().toString());
            field.setText((String) r[4]);
            click(detail.findViewById(R.id.tv_save));
            // The detail screen finishing marks a successful save.
            waitUntil("saved " + r[5], detail::isFinishing);
            // After the return, the new value shows both on the server and in the shop row.
            assertEquals(r[4], served((String) r[5]));
            returnTo(shop);
            assertEquals(r[4], row(shop, (int) r[0]));
        }
    }

    @Test
    public void emptyFieldsShowTheirHintsAndSendNothing() {
        ShopActivity shop = shop();
        // This list also covers reservationCall, which the field-edit test leaves out.
        for (int id : new int[]{R.id.shopName, R.id.businessHours, R.id.reservationCall, R.id.startPrice, R.id.shopPost, R.id.BusinessIntroduction}) {
            ShopDetailActivity detail = openRow(shop, id);
            BaseFragment<?> f = (BaseFragment<?>) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The shop-name form uses its own field id; every other form uses et_content.
            EditText field = f.getView().findViewById(id == R.id.shopName ? R.id.et_shopName : R.id.et_content);
            field.setText("");
            click(f.getView().findViewById(R.id.tv_save));
            // An empty field shows its own hint as a toast.
            assertEquals(field.getHint().toString(), ShadowToast.getTextOfLatestToast());
            // The loading dialog staying hidden shows that no save request started.
            assertFalse("no request", f.mLoadingDialog.isShowing());
            assertFalse(detail.isFinishing());
        }
        // The last toast belongs to BusinessIntroduction, the last id in the loop.
        assertEquals("Please enter the shop introduction", ShadowToast.getTextOfLatestToast());
    }

    /** A value set under one name and read under another: the area code is sent as business_mobile_pre, read back as prefix_mobile and kept in the cache. */
    @Test
    public void phoneRowSavesNumberWithPickedAreaCode() {
        ShopActivity shop = shop();
        ShopDetailActivity detail = openRow(shop, R.id.reservationCall);
        TextView area = detail.findViewById(R.id.areaView);
        // The area code starts as 66.
        assertEquals("66", area.getText().toString());
        click(area);
        // Tapping the area code opens a popup list of codes, and the entry whose value is "86" is
        // clicked.
        waitUntil("area codes", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        ListView list = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class, null);
        for (int i = 0; i < list.getCount(); i++) {
            if ("86".equals(String.valueOf(list.getItemAtPosition(i)))) list.performItemClick(null, i, i);
        }
        assertEquals("86", area.getText().toString());
        EditText number = detail.findViewById(R.id.et_content);
        assertEquals("812345678", number.getText().toString());
        number.setText("898765432");
        click(detail.findViewById(R.id.tv_save));
        waitUntil("saved", detail::isFinishing);
        // The area code is read back from the server under prefix_mobile.
        assertEquals("86", served("prefix_mobile"));
        assertEquals("898765432", served("business_mobile"));
        returnTo(shop);
        assertEquals("898765432", row(shop, R.id.reservationCall));
        detail = openRow(shop, R.id.reservationCall);
        // Reopening the row shows 86, so the picked code was kept.
        assertEquals("86", ((TextView) detail.findViewById(R.id.areaView)).getText().toString());
    }

    /** Latitude and longitude sent in order: the address-text screen (no row opens it) sends latitude as shop_lat; the address shows once coordinates are set. */
    @Test
    public void addressTextSavesLatitudeAndLongitudeInOrder() {
        // With both coordinates at 0, the shop screen does not show the address.
        synchronized (server) {
            JsonObject s = server.state().getAsJsonObject("shop");
            s.addProperty("shop_lat", 0);
            s.addProperty("shop_log", 0);
        }
        ShopActivity shop = shop();
        assertFalse(texts(shop.getWindow().getDecorView()).contains(ADDRESS));
        // No row opens this screen, so it is started directly with the Shop.shopAddress request
        // extra.
        ShopDetailActivity detail = start(ShopDetailActivity.class,
                new Intent(app, ShopDetailActivity.class).putExtra("request", Shop.shopAddress));
        EditText field = detail.findViewById(R.id.et_content);
        assertEquals(ADDRESS, field.getText().toString());
        field.setText("");
        // On this screen the save button is tv_certain, and an empty field shows its hint as a
        // toast.
        click(detail.findViewById(R.id.tv_certain));
        assertEquals(field.getHint().toString(), ShadowToast.getTextOfLatestToast());
        field.setText("1 Main St");
        click(detail.findViewById(R.id.tv_certain));
        waitUntil("saved", detail::isFinishing);
        assertEquals("1 Main St", served("shop_address"));
        // Comparing within 1e-9 checks that latitude landed in shop_lat and longitude in shop_log,
        // not swapped.
        assertEquals(31.158711, Double.parseDouble(served("shop_lat")), 1e-9);
        assertEquals(121.434244, Double.parseDouble(served("shop_log")), 1e-9);
        // Opening the shop screen again from home reloads it with the new address.
        shop = shop();
        assertEquals("1 Main St", row(shop, R.id.shopAddress));
    }

    private static String first(RecyclerView list) {
        // Index 0 of the place list is the nearest place.
        return ((MapLocListAdapter) list.getAdapter()).getItem(0).getTitle();
    }

    /**
     * Sends down, move and up events that share the start time t, at t, t+50 and t+100, then idles
     * so the resulting map move is handled.
     */
    private static void drag(Activity a, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    @Test
    public void addressRowPicksAPlaceAroundThePinOnTheMap() {
        ShopActivity shop = shop();
        shadowOf(app).grantPermissions(LOCATION);
        click(shop.findViewById(R.id.shopAddress));
        // peek leaves the started intent queued, so follow can still open the picker.
        IntentForResult started = shadowOf(shop).peekNextStartedActivityForResult();
        MapPickerInvoke at = started.intent.getParcelableExtra(MapLocChooseAct.DATA_KEY);
        // The picker starts from the cached shop coordinates 13.7286, 100.534.
        assertEquals(13.7286, at.getLat(), 1e-9);
        assertEquals(100.534, at.getLng(), 1e-9);
        MapLocChooseAct map = follow(MapLocChooseAct.class);

        // The map opens at the shop and lists the places around it, nearest first; the location fix (13.7563,100.5018) moves nothing.
        RecyclerView list = map.findViewById(R.id.recyclerView);
        waitUntil("places around the shop", () -> list.getAdapter().getItemCount() > 0);
        // The camera stays on the shop, not on the location fix.
        LatLng target = map.getAMap().getCameraPosition().target;
        assertEquals(13.7286, target.latitude, 1e-9);
        assertEquals(100.534, target.longitude, 1e-9);
        assertEquals("Sala Daeng Station", first(list));

        // Dragging from (40, 70) to (264, 185) pans the map, so the pin sits over a new spot and
        // the place list is searched again.
        drag(map, 40, 70, 264, 185);
        waitUntil("places around the new pin", () -> "Patpong Night Market".equals(first(list)));

        // Picking a place finishes the picker at once.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(map.isFinishing());
        // The picker's result is passed back to the shop screen by hand.
        shadowOf(shop).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        waitUntil("address saved", () -> "Patpong Soi 1, Suriya Wong, Bang Rak".equals(row(shop, R.id.shopAddress)));
        assertEquals("Patpong Soi 1, Suriya Wong, Bang Rak", served("shop_address"));
        // The server and the cache both receive the picked place's coordinates, 13.7292 and
        // 100.5328.
        assertEquals(13.7292, Double.parseDouble(served("shop_lat")), 1e-9);
        assertEquals(100.5328, Double.parseDouble(served("shop_log")), 1e-9);
        assertEquals(13.7292, cached().getShop_lat(), 1e-9);
    }

    @Test
    public void withoutACachedShopOrAFixThePickerWaitsForThePin() {
        ShopActivity shop = shop();
        // Clearing the cache leaves the picker with no shop coordinates to start from.
        PrefsUtils.saveObject(app, "shopInfo", null);
        returnTo(shop);
        shadowOf(app).grantPermissions(LOCATION);
        click(shop.findViewById(R.id.shopAddress));
        Intent picker = shadowOf(app).getNextStartedActivity();
        // The picker intent carries no starting point.
        assertNull("no starting point", picker.getParcelableExtra(MapLocChooseAct.DATA_KEY));
        // The finally clause clears this property, so later tests get their usual location fix.
        System.setProperty("amap.location", "");
        try {
            MapLocChooseAct map = start(MapLocChooseAct.class, picker);
            // With no fix, no marker is placed on the map.
            assertTrue("a failed fix places nothing", map.getAMap().getMapScreenMarkers().isEmpty());
            map.onPoiSearched(null, 1802); // a failed search, as the SDK reports it
            assertEquals(0, ((RecyclerView) map.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void avatarWithoutPermissionsPointsToTheSettings() {
        ShopActivity shop = shop();
        click(shop.findViewById(R.id.tv_uploadPic));
        // Three denied results (-1 is PERMISSION_DENIED) with null names lead to a dialog that
        // explains the camera permission.
        shop.onRequestPermissionsResult(shadowOf(shop).getLastRequestedPermission().requestCode, new String[3], new int[]{-1, -1, -1});
        TextView why = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(shop.getString(R.string.cameraPermission), why.getText().toString());
    }

    @Test
    public void withoutLocationPermissionNoPickerOpensAndThePickerSaysSo() {
        ShopActivity shop = shop();
        shadowOf(app).denyPermissions(LOCATION);
        click(shop.findViewById(R.id.shopAddress));
        // Both location permissions are answered as denied.
        shop.onRequestPermissionsResult(shadowOf(shop).getLastRequestedPermission().requestCode, LOCATION, new int[]{-1, -1});
        // The only started activity is the permission request itself; no picker follows it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull("no picker", shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(LOCATION);
        click(shop.findViewById(R.id.shopAddress));
        Intent picker = shadowOf(app).getNextStartedActivity();
        // The permission is withdrawn after the picker intent was built, so the picker checks
        // again on start and shows need_position_permission.
        shadowOf(app).denyPermissions(LOCATION); // withdrawn in the settings
        MapLocChooseAct map = start(MapLocChooseAct.class, picker);
        assertEquals(map.getString(R.string.need_position_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeForTheStoredAccount() {
        ShopActivity shop = shop();
        click(shop.findViewById(R.id.update_pwd));
        UpdatePwdActivity pwd = follow(UpdatePwdActivity.class);
        View ok = pwd.findViewById(R.id.btn_confirm);
        // Empty fields are checked in order: the old password first, then the new one, each with
        // its hint as a toast.
        click(ok);
        assertEquals(pwd.getString(R.string.hint_old_pwd), ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("wrong1");
        click(ok);
        assertEquals(pwd.getString(R.string.hint_new_pwd), ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("654321");
        click(ok);
        // The server rejects the wrong old password, and the screen stays open.
        waitUntil("server message", () -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        ((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("123456");
        click(ok);
        // A correct old password finishes the screen, and the server account now holds 654321.
        waitUntil("changed", pwd::isFinishing);
        synchronized (server) {
            assertEquals("654321", server.state().getAsJsonObject("account").get("password").getAsString());
        }
    }
}
