/*
 * Covers setting the shop address on the maps screens: MapsActivity with its text search, the
 * backup map that looks up places around the pin, and the AMap-based MapPickerActivity. The nested
 * PinGeocoder shadow answers every reverse-geocoding call with one Bangkok address and records the
 * point it was asked for. The helpers set location permission and GPS, fetch the GoogleMap after
 * idling, pass an activity result back by hand, and read the server's stored shop under its lock.
 * Tests check the text views, the markers, the camera and the saved server and cached shop values.
 */
package com.cyvinex.takeoutbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.ui.MainActivity;
import com.cyvinex.takeoutbusiness.ui.MapsActivity;
import com.cyvinex.takeoutbusiness.ui.MapsBackupActivity;
import com.cyvinex.takeoutbusiness.ui.MapsTextSearchActivity;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.leaf.mxlocpicker.MapPickerActivity;
import com.leaf.mxlocpicker.MapPickerInvoke;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Address on the Google map (MapsActivity, MapsBackupActivity, MapsTextSearchActivity), MapPickerActivity. */
@Config(shadows = MapsTest.PinGeocoder.class)
public class MapsTest extends AppTestBase {

    /** The host's Geocoder: answers every point with one Silom address and keeps the point asked. */
    @Implements(Geocoder.class)
    public static class PinGeocoder {
        /**
         * Latitude and longitude of the most recent lookup, in that order; it stays null until a
         * first call and is static so tests can read it.
         */
        static double[] asked;

        /**
         * Ignores maxResults and always returns the same single Silom address, so every
         * reverse-geocoded city is Bangkok.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            asked = new double[] {latitude, longitude};
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "Silom Road, Bang Rak, Bangkok 10500, Thailand");
            a.setCountryName("Thailand");
            a.setLocality("Bangkok");
            a.setSubLocality("Silom");
            return Collections.singletonList(a);
        }
    }

    /**
     * Grants or denies both location permissions together and switches the GPS provider, then
     * idles so the activity reacts before the next step.
     */
    private void location(boolean granted, boolean gps) {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (granted) shadowOf(app).grantPermissions(perms); else shadowOf(app).denyPermissions(perms);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        idle();
    }

    /**
     * The map arrives through a callback, so it is captured in a one-element array that the lambda
     * can write to; idling runs the callback, and without it the result would still be null.
     */
    private static GoogleMap map(FragmentActivity a) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    private static void assertAt(LatLng p, double lat, double lng) {
        assertEquals(lat, p.latitude, 1e-6);
        assertEquals(lng, p.longitude, 1e-6);
    }

    /**
     * Copies the server's shop while holding the server's monitor, and deepCopy keeps later server
     * changes out of the returned object.
     */
    private JsonObject shop() {
        synchronized (server) {
            return server.state().getAsJsonObject("shop").deepCopy();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list shows the place, then clicks its row; the name must match the row text
     * exactly.
     */
    private static void tapPlace(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitUntil(name, () -> texts(list).contains(name));
        click(row(a, name));
    }

    /**
     * Delivers the result code and intent set by the finished activity to the activity that opened
     * it, as the framework would, with the opener's original intent as the request.
     */
    private static void hand(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    @Test
    public void mapsShowsTheShopAndSavesASearchedPlace() {
        home();
        location(true, true);
        MapsActivity maps = start(MapsActivity.class);
        assertEquals("88 Silom Road, Bang Rak, Bangkok", text(maps, R.id.tv_address));
        assertEquals("Bangkok", text(maps, R.id.tv_city));
        GoogleMap map = map(maps);
        // The shop starts at 13.7286, 100.534; the marker and the address text come from the
        // server's shop.
        assertAt(map.getMarkers().get(0).getPosition(), 13.7286, 100.534);
        assertTrue(map.isMyLocationEnabled());

        click(maps.findViewById(R.id.tv_address));
        MapsTextSearchActivity search = follow(MapsTextSearchActivity.class);
        click(search.findViewById(R.id.tv_city));
        waitUntil("cities", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        ListView cities = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The city popup lists five cities, and index 1 is Chiang Mai.
        assertEquals(5, cities.getCount());
        cities.performItemClick(null, 1, 1);
        assertEquals("Chiang Mai", text(search, R.id.tv_city));
        ((EditText) search.findViewById(R.id.et_address)).setText("Nimman");
        tapPlace(search, "Nimman Road");
        assertTrue(search.isFinishing());

        // Bringing the picked place back must replace the old marker rather than add one, so there
        // is one marker, and the camera moves to Nimman Road at 18.799, 98.9679.
        hand(search, maps);
        assertEquals("Nimman Road", text(maps, R.id.tv_address));
        assertEquals(1, map.getMarkers().size());
        assertAt(map.getMarkers().get(0).getPosition(), 18.799, 98.9679);
        assertAt(map.getCameraPosition().target, 18.799, 98.9679);
        // Confirming saves the address and point to the server as shop_address, shop_lat and
        // shop_log, and also updates the cached ShopBean, including the city chosen in the search.
        click(maps.findViewById(R.id.tv_certain));
        waitUntil("saved", maps::isFinishing);
        JsonObject shop = shop();
        assertEquals("Nimman Road", shop.get("shop_address").getAsString());
        assertEquals(18.799, shop.get("shop_lat").getAsDouble(), 1e-6);
        assertEquals(98.9679, shop.get("shop_log").getAsDouble(), 1e-6);
        ShopBean cached = (ShopBean) PrefsUtils.getObject(app, "shopInfo");
        assertEquals("Nimman Road", cached.getShop_address());
        assertEquals("Chiang Mai", cached.getCity_name());
        assertEquals(18.799, cached.getShop_lat(), 1e-6);
        assertEquals(98.9679, cached.getShop_log(), 1e-6);
    }

    @Test
    public void mapsWithGpsOffOffersSettingsOrCloses() {
        home();
        location(true, false);
        MapsActivity maps = start(MapsActivity.class);
        // With GPS off, a dialog asks for it; the positive button opens location settings, and
        // my-location stays off until GPS is enabled again.
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(maps.getString(R.string.start_gps), shadowOf(gps).getMessage().toString());
        click(gps.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(map(maps).isMyLocationEnabled());
        location(true, true);
        // Turning GPS on and idling is enough for the screen to enable my-location again without
        // being restarted.
        assertTrue("turning GPS on checks again", map(maps).isMyLocationEnabled());

        location(true, false);
        MapsActivity other = start(MapsActivity.class);
        // On a second screen, the negative button closes it.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(other.isFinishing());
    }

    @Test
    public void mapsWithoutPermissionForGoodOffersSettingsOrCloses() {
        home();
        location(false, true);
        // Runs once choosing settings and once choosing to close, each on a new activity with the
        // permissions still denied.
        for (boolean settings : new boolean[] {true, false}) {
            MapsActivity maps = start(MapsActivity.class);
            int code = shadowOf(maps).getLastRequestedPermission().requestCode;
            int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
            Dialog before = ShadowDialog.getLatestDialog();
            // The result is sent twice with the same request code and two denials. While a
            // rationale may still be shown, no dialog appears; once it may not, the permission
            // dialog appears.
            maps.onRequestPermissionsResult(code, new String[0], denied);
            assertSame("a denial that may be asked again shows nothing", before, ShadowDialog.getLatestDialog());

            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
            maps.onRequestPermissionsResult(code, new String[0], denied);
            android.support.v7.app.AlertDialog refused = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(refused.getWindow().getDecorView()).contains(maps.getString(R.string.locationPermission)));
            click(refused.getButton(settings ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE));
            // The positive button opens this app's details settings, and the negative button
            // finishes the screen instead.
            assertEquals(settings, Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(shadowOf(app).getNextStartedActivity().getAction()));
            assertEquals(!settings, maps.isFinishing());
        }
    }

    @Test
    public void mapsUnchangedCertainClosesAndSearchEdges() {
        home();
        location(true, true);
        MapsActivity maps = start(MapsActivity.class);
        click(maps.findViewById(R.id.tv_address));
        MapsTextSearchActivity search = follow(MapsTextSearchActivity.class);
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.et_address)).setText("Silom");
        waitUntil("Silom in Bangkok", () -> texts(rows).contains("Silom Complex"));
        ((EditText) search.findViewById(R.id.et_address)).setText("Patong");
        // An answer with no places clears the list instead of keeping the previous rows.
        waitUntil("an empty answer empties the list", () -> !texts(rows).contains("Silom Complex"));
        click(search.findViewById(R.id.tv_cancel));
        assertTrue(search.isFinishing());
        hand(search, maps);
        assertEquals("88 Silom Road, Bang Rak, Bangkok", text(maps, R.id.tv_address));

        click(maps.findViewById(R.id.tv_certain));
        // Confirming when nothing has changed closes the screen with no request and no progress
        // dialog.
        assertTrue("nothing changed: closes without a request", maps.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backupWithoutACachedShopStartsAtTheLastShopPointNeedsAnAddressAndSavesAPickedOne() {
        home();
        location(true, true);
        // A first start runs with the shop still cached; the cache is then cleared so the second
        // start has only the shop point.
        start(MapsBackupActivity.class);
        PrefsUtils.saveObject(app, "shopInfo", null);
        MapsBackupActivity backup = start(MapsBackupActivity.class);
        // Without a cached shop, the address is empty but the marker still stands at 13.7286,
        // 100.534; confirming then only shows the choose-address hint and stays open.
        assertEquals("", text(backup, R.id.tv_address));
        assertAt(map(backup).getMarkers().get(0).getPosition(), 13.7286, 100.534);
        click(backup.findViewById(R.id.tv_certain));
        assertEquals(backup.getString(R.string.hint_address_choose), ShadowToast.getTextOfLatestToast());
        assertFalse(backup.isFinishing());

        long now = SystemClock.uptimeMillis();
        // A finished touch (ACTION_UP) makes the screen look up places around the pin, which then
        // fill the list.
        backup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        tapPlace(backup, "Thaniya Plaza");
        click(backup.findViewById(R.id.tv_certain));
        waitUntil("saved", backup::isFinishing);
        assertEquals("52 Thaniya Road", shop().get("shop_address").getAsString());
    }

    @Test
    public void backupTouchGeocodesThePinAndSavesAPickedPlace() {
        home();
        location(true, true);
        long now = SystemClock.uptimeMillis();
        MapsBackupActivity early = Robolectric.buildActivity(MapsBackupActivity.class).create().get();
        // This activity is only created, so its map is not ready, and the touch must pass without
        // a lookup or a crash.
        early.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0)); // before the map is ready: nothing to look up
        MapsBackupActivity backup = start(MapsBackupActivity.class);
        assertEquals("88 Silom Road, Bang Rak, Bangkok", text(backup, R.id.tv_address));
        GoogleMap map = map(backup);
        assertAt(map.getMarkers().get(0).getPosition(), 13.7286, 100.534);

        backup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        RecyclerView rows = backup.findViewById(R.id.recyclerView);
        waitUntil("places at the address", () -> rows.getAdapter().getItemCount() > 0);
        LatLng centre = map.getCameraPosition().target;
        // The geocoder must have been asked for the camera centre, within 0.01 degrees.
        assertEquals(centre.latitude, PinGeocoder.asked[0], 0.01);
        assertEquals(centre.longitude, PinGeocoder.asked[1], 0.01);
        assertEquals("Bangkok", text(backup, R.id.tv_city));
        tapPlace(backup, "Thaniya Plaza");
        assertEquals("52 Thaniya Road", text(backup, R.id.tv_address));

        click(backup.findViewById(R.id.tv_certain));
        waitUntil("saved", backup::isFinishing);
        JsonObject shop = shop();
        assertEquals("52 Thaniya Road", shop.get("shop_address").getAsString());
        // What gets saved is the picked place's own point, 13.7298, 100.5322, not the camera
        // centre.
        assertEquals("the picked place's point", 13.7298, shop.get("shop_lat").getAsDouble(), 1e-6);
        assertEquals(100.5322, shop.get("shop_log").getAsDouble(), 1e-6);
        assertEquals("52 Thaniya Road", ((ShopBean) PrefsUtils.getObject(app, "shopInfo")).getShop_address());
    }

    @Test
    public void mapPickerOpensAtThePointAndGoesBack() {
        MainActivity home = home();
        MapPickerActivity.start(home, new MapPickerInvoke(18.7877, 98.9933, "Tha Phae Gate"));
        MapPickerActivity picker = follow(MapPickerActivity.class);
        // The picker centres its AMap camera on the given point and puts a marker titled with the
        // given name.
        AMap map = ((MapView) picker.findViewById(R.id.map_view)).getMap();
        assertEquals(18.7877, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(98.9933, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals("Tha Phae Gate", map.getMapScreenMarkers().get(0).getTitle());
        click(picker.findViewById(R.id.btn_back));
        assertTrue(picker.isFinishing());

        // A null name produces a marker with an empty title.
        MapPickerActivity.start(home, new MapPickerInvoke(18.7877, 98.9933, null));
        MapView untitled = follow(MapPickerActivity.class).findViewById(R.id.map_view);
        assertEquals("", untitled.getMap().getMapScreenMarkers().get(0).getTitle());
    }
}
