/*
 * Drives the order screen under Robolectric against a test server whose JSON state the tests read
 * and edit while holding a lock on server. orders() opens the first home cell, and page, tab, list
 * and row walk from that activity's ViewPager down to a platform page, then to its status page and
 * one rendered row. A test therefore picks its tabs first and then calls list to get the loaded
 * OrderFragment. status reads an order's two status fields straight from server state, so
 * assertions can check what a tapped button sent. awaitReload runs an action and waits until the
 * given id leaves the adapter's data.
 */
package com.cyvinex.takeoutbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.fragment.OrderFragment;
import com.cyvinex.takeoutbusiness.fragment.OrderMainFg;
import com.cyvinex.takeoutbusiness.ui.OrderActivity;
import com.cyvinex.takeoutbusiness.ui.OrderDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders of three platforms in four status tabs, paging, row actions, dialling, the order detail. */
public class OrdersTest extends AppTestBase {

    /**
     * Home cell 0 leads to OrderActivity; every test here starts from this activity, and later tab
     * taps act on its window.
     */
    private OrderActivity orders() {
        openCell(home(), 0);
        return follow(OrderActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(View holder) {
        // Works on any view that holds R.id.viewpager: the activity's decor view yields the
        // platform page, and an OrderMainFg's view yields its status page. The cast to F is
        // unchecked, so a wrong expected type fails only where the result is used.
        ViewPager vp = holder.findViewById(R.id.viewpager);
        return (F) ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
    }

    /** Taps tab i of the indicator under holder (the platform tabs, or the status tabs of a platform). */
    private static void tab(View holder, int i) {
        // The indicator's first child is the strip that holds the tab views, so child i of that
        // strip is tab i; this depends on that layout nesting.
        click(((ViewGroup) ((ViewGroup) holder.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(i));
    }

    /** The shown status list, once loaded. */
    private static OrderFragment list(OrderActivity orders) {
        // Two pager levels: the current platform page first, then the current status page inside
        // it.
        OrderMainFg main = page(orders.getWindow().getDecorView());
        OrderFragment f = page(main.getView());
        // The item count also covers the no-data view, so an empty status passes this wait too;
        // callers that need rows check mAdapter.getData() instead.
        waitUntil("rows or the no-data view", () -> f.mAdapter.getItemCount() > 0);
        return f;
    }

    private static View row(OrderFragment f, int position) {
        // Scrolling first binds a view holder for the position; without it an off-screen row has
        // no holder and itemView would throw. Scrolling to the last loaded row, 19, is also what
        // makes the list fetch its next page.
        f.mRecyclerView.scrollToPosition(position);
        idle();
        return f.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String status(String id) {
        // The tests take this same lock wherever they read or edit server state.
        synchronized (server) {
            for (String plat : new String[]{"takeout", "mall", "hotel"})
                for (JsonElement e : server.state().getAsJsonObject("orders").getAsJsonArray(plat)) {
                    JsonObject o = e.getAsJsonObject();
                    // Joins both fields, so status "3" with status3 0 reads "3/0".
                    if (o.get("id").getAsString().equals(id)) return o.get("status").getAsString() + "/" + o.get("status3").getAsInt();
                }
        }
        // An id that is in none of the three platform arrays fails the test, with the id as the
        // message.
        throw new AssertionError(id);
    }

    private static void awaitReload(OrderFragment f, Runnable action, String id) {
        action.run();
        // The wait ends only once the id is gone from the adapter's data, so the action must move
        // the order out of this status; an action the server refuses leaves the order in place and
        // the wait fails.
        waitUntil("reload without " + id, () -> f.mAdapter.getData().stream().noneMatch(o -> o.getId().equals(id)));
    }

    @Test
    public void pendingOrderOpensItsDetailAndAcceptingItReloadsTheList() {
        OrderActivity orders = orders();
        // Checks, in order, the title, the three platform tab labels and the four status tab
        // labels.
        assertTrue(texts(orders.getWindow().getDecorView()).startsWith(
                "Orders\n外卖订单\n商城订单\n酒店订单\nTo process\nTo deliver\nNot done\nCompleted\n"));
        OrderFragment f = list(orders);
        // The first page holds 20 orders.
        assertEquals(20, f.mAdapter.getData().size());
        String first = texts(row(f, 0));
        assertTrue(first, first.contains("Room 1203, 45 Convent Road, Bangkok\nAnna Lee\n0812223344\nDelivery\nEpay THB160.00\nReject\nAccept"));
        assertTrue(texts(row(f, 4)).contains("\nCash THB165.00\n")); // 1005, paid on delivery

        // Showing row 19, the last of the first page, loads the next page; 23 in total means the
        // second page adds 3.
        row(f, 19);
        waitUntil("second page", () -> f.mAdapter.getData().size() == 23);
        // Row 22 is the last loaded order, 1023, and opening it shows that order's detail.
        click(row(f, 22));
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Address：201 Rama IV Road, Bangkok\nPhone：0954445566"));
        assertTrue(shown, shown.contains("Order number：NO0000001023"));
        // Goods 210.00 plus the 5.00 packing fee and the 20.00 delivery fee give the 235.00 total
        // checked next.
        assertTrue(shown, shown.contains("Pad Thai x1, Massaman Curry x1\n210.00\nPacking fee\n5.00\nDelivery fee\n20.00"));
        assertTrue(shown, shown.contains("Total\n235.00\nReject\nAccept"));

        // Accepting from the detail closes the detail screen and makes the list behind it reload.
        click(detail.findViewById(R.id.tv_confirm_effective));
        waitUntil("detail closed", detail::isFinishing);
        // A reload starts again from the first page, so the count returns to 20 rather than 22.
        waitUntil("pending reloaded", () -> f.mAdapter.getData().size() == 20);
        assertEquals("3/0", status("1023"));
    }

    @Test
    public void eachPlatformListsItsOwnOrdersPerStatus() {
        OrderActivity orders = orders();
        View root = orders.getWindow().getDecorView();
        // Platform tab 1 is the mall.
        tab(root, 1);
        OrderMainFg mall = page(root);
        // Waits for the mall's first status page to load before its second status page is
        // inspected.
        list(orders);
        ViewPager statuses = mall.getView().findViewById(R.id.viewpager);
        OrderFragment toDeliver = (OrderFragment) ((FragmentPagerAdapter) statuses.getAdapter()).getItem(1);
        // The second status fragment is already added but holds no data until its tab is shown.
        assertTrue("not loaded before it is shown", toDeliver.isAdded() && toDeliver.mAdapter.getData().isEmpty());
        tab(mall.getView(), 1);
        // After the tap, list returns the very fragment taken from the adapter, now loaded.
        assertEquals(toDeliver, list(orders));
        String rows = texts(toDeliver.mRecyclerView);
        assertTrue(rows, rows.contains("Epay THB408.00\nCall a runner"));
        assertTrue(rows, rows.contains("Self pick-up\nEpay THB90.00\nNot picked up\nPicked up"));
        assertEquals(3, toDeliver.mAdapter.getData().size());

        // Platform tab 2 is the hotel, whose status tabs carry their own labels.
        tab(root, 2);
        OrderMainFg hotel = page(root);
        assertTrue(texts(hotel.getView()).startsWith("To process\nTo check in\nChecked in\nCompleted\n"));
        OrderFragment pending = list(orders);
        String first = texts(row(pending, 0));
        // Stay dates change from run to run, so they are matched as any non-space text.
        assertTrue(first, first.matches("(?s)0\n入住：\\S+ 离开：\\S+\nDeluxe King 1间\nLaura Smith\n0829876543\nReject\nAccept\n"));
        click(row(pending, 0));
        String detail = texts(follow(OrderDetailActivity.class).getWindow().getDecorView());
        assertTrue(detail, detail.contains("姓名：Laura Smith\n手机号：0829876543\nOrder number：NO0000003001\nDeluxe King x1 night\n1500.00\nCoupon"));
        assertTrue(detail, detail.contains("Total\n1500.00"));
    }

    @Test
    public void rowActionsMoveOrdersAndReloadTheList() {
        OrderActivity orders = orders();
        OrderFragment pending = list(orders);
        // Accepts row 3 (1004) and rejects row 0 (1001); each call waits for that order to leave
        // the list before the next tap.
        awaitReload(pending, () -> click(row(pending, 3).findViewById(R.id.tv_confirm_effective)), "1004");
        awaitReload(pending, () -> click(row(pending, 0).findViewById(R.id.tv_confirm_invalid)), "1001");
        assertEquals("3/0", status("1004"));
        assertEquals("7/0", status("1001"));
        // Index 1 of the takeout array is order 1002; the list still shows it as pending.
        synchronized (server) { // 1002, refused elsewhere meanwhile
            server.state().getAsJsonObject("orders").getAsJsonArray("takeout").get(1).getAsJsonObject().addProperty("status", "7");
        }
        // With 1001 and 1004 gone, row 0 is 1002; accepting it now makes the server answer with
        // the message awaited below.
        click(row(pending, 0).findViewById(R.id.tv_confirm_effective));
        waitUntil("server message", () -> "The order status has changed, please refresh".equals(ShadowToast.getTextOfLatestToast()));

        OrderMainFg takeout = page(orders.getWindow().getDecorView());
        tab(takeout.getView(), 1);
        OrderFragment toDeliver = list(orders);
        assertEquals("1004", toDeliver.mAdapter.getData().get(0).getId()); // self pickup
        // Confirming the self-pickup order 1004 on this tab moves it to "5/0".
        awaitReload(toDeliver, () -> click(row(toDeliver, 0).findViewById(R.id.tv_confirm_effective)), "1004");
        assertEquals("5/0", status("1004"));

        // Once 1004 has left, row 0 is 1024, and its button offers a runner instead.
        TextView call = row(toDeliver, 0).findViewById(R.id.tv_confirm_effective); // 1024, delivery
        assertEquals("Call a runner", call.getText().toString());
        click(call);
        // Calling a runner keeps the order on this tab, so the wait watches the button text rather
        // than using awaitReload.
        waitUntil("runner called", () -> "Waiting for a runner".equals(
                ((TextView) row(toDeliver, 0).findViewById(R.id.tv_confirm_effective)).getText().toString()));
        // Only status3 changes, to 1; status stays 3.
        assertEquals("3/1", status("1024"));
        // Calling again is refused by the server; the list still reloads.
        click(row(toDeliver, 0).findViewById(R.id.tv_confirm_effective));
        waitUntil("refusal", () -> "A runner has already been called".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("1027", toDeliver.mAdapter.getData().get(3).getId()); // self pickup
        // The invalid button on the self-pickup order 1027 moves it to "6/0".
        awaitReload(toDeliver, () -> click(row(toDeliver, 3).findViewById(R.id.tv_confirm_invalid)), "1027");
        assertEquals("6/0", status("1027"));
    }

    /** Taps the phone icon of row 1 (permission not granted yet) and answers the permission prompt. */
    private void callAnswering(OrderActivity orders, OrderFragment list, int result) {
        // Tapping the phone icon of row 1 starts a permission request as an activity intent, which
        // the shadow application records.
        click(row(list, 1).findViewById(R.id.iv_call));
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(Manifest.permission.CALL_PHONE, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // The grant is made before the result arrives, so a permission check run while handling
        // the result already sees it.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The answer goes back as an activity result whose extras carry the permission name and
        // result arrays.
        shadowOf(orders).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CALL_PHONE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        idle();
    }

    @Test
    public void phoneIconDialsTheCustomerOnceCallingIsAllowed() {
        OrderActivity orders = orders();
        OrderFragment pending = list(orders);
        // Denying the permission first makes every tap go through the request flow.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        // Denied, may ask again: nothing more happens.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        callAnswering(orders, pending, PackageManager.PERMISSION_DENIED);
        // After a denial that may be asked again, no dialer or settings screen starts, and no
        // AlertDialog is shown.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Denied for good: the dialog that leads to the app's settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        callAnswering(orders, pending, PackageManager.PERMISSION_DENIED);
        // A denial with no rationale shows an AlertDialog, and its positive button opens this
        // app's details in the settings.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Granted: the dialer opens with the customer's number.
        callAnswering(orders, pending, PackageManager.PERMISSION_GRANTED);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // 0863334455 is the phone number of the customer on row 1.
        assertEquals("tel:0863334455", dial.getDataString());
    }

    @Test
    public void emptyStatusShowsNoDataAndPullToRefreshReloadsFromTheFirstPage() throws Exception {
        // Every mall order with status "4" moves to "5", which leaves the mall's third status tab,
        // opened below, with no orders.
        synchronized (server) {
            server.state().getAsJsonObject("orders").getAsJsonArray("mall").forEach(e -> {
                JsonObject o = e.getAsJsonObject();
                if (o.get("status").getAsString().equals("4")) o.addProperty("status", "5");
            });
        }
        OrderActivity orders = orders();
        View root = orders.getWindow().getDecorView();
        tab(root, 1);
        tab(((OrderMainFg) page(root)).getView(), 2);
        OrderFragment undone = list(orders);
        // The data is empty while the list still shows the no_data string.
        assertTrue(undone.mAdapter.getData().isEmpty());
        assertTrue(texts(undone.mRecyclerView), texts(undone.mRecyclerView).contains(orders.getString(R.string.no_data)));

        tab(root, 0);
        OrderFragment pending = list(orders);
        row(pending, 19);
        waitUntil("second page", () -> pending.mAdapter.getData().size() == 23);
        synchronized (server) {
            // Order 1001, the first in the takeout array, moves to status 3, so the pending list
            // must drop it on refresh.
            server.state().getAsJsonObject("orders").getAsJsonArray("takeout").get(0).getAsJsonObject().addProperty("status", "3");
        }
        row(pending, 0); // pulled from the top of the list
        SwipeRefreshLayout swipe = pending.getView().findViewById(R.id.swipeRefresh);
        // mListener is private, so it is read by reflection; calling its onRefresh runs the same
        // refresh a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh starts again at page one, giving 20 rows rather than 23, with 1002 first now
        // that 1001 has left.
        waitUntil("first page again", () -> pending.mAdapter.getData().size() == 20);
        assertEquals("1002", pending.mAdapter.getData().get(0).getId());
        assertFalse(swipe.isRefreshing());

        server.stop(); // a failed reload stops the spinner and keeps the rows
        // The spinner is switched on by hand, so the wait below can see the failed reload switch
        // it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil("spinner stopped", () -> !swipe.isRefreshing());
        // The failed reload leaves the 20 rows already shown.
        assertEquals(20, pending.mAdapter.getData().size());
    }
}
