/*
 * Drives the statistics, settlement, withdrawal, review and promotion screens under Robolectric
 * against the fake server from AppTestBase, and checks what they show against the server's JSON
 * state. Each test opens a screen from a home grid cell or button, acts through clicks and field
 * text, then uses waitUntil so asynchronous replies land before it asserts. Every read or write of
 * server.state() here runs inside synchronized (server), holding the server's lock while its JSON
 * is walked. figures recomputes turnover and order counts from the raw stored orders, so the
 * statistics screen is checked against the data rather than against fixed numbers.
 */
package com.cyvinex.takeoutbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.bean.StatisticeItemBean;
import com.cyvinex.takeoutbusiness.ui.ActiveActivity;
import com.cyvinex.takeoutbusiness.ui.EvaluationActivity;
import com.cyvinex.takeoutbusiness.ui.MainActivity;
import com.cyvinex.takeoutbusiness.ui.SettleNowActivity;
import com.cyvinex.takeoutbusiness.ui.StatisticsActivity;
import com.cyvinex.takeoutbusiness.ui.WithDrawActivity;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;

/** Statistics, settlement and withdrawal, reviews, promotions. */
public class FinanceTest extends AppTestBase {

    /**
     * Opens the home screen, taps the grid cell at that position and returns the activity that
     * click started, as the class follow expects.
     */
    private <T extends Activity> T cell(int position, Class<T> cls) {
        openCell(home(), position);
        return follow(cls);
    }

    /** Turnover and count of the server's business orders created on the days from..to. */
    private String[] figures(LocalDate from, LocalDate to) {
        // Scale 2 lets the sum compare with two-decimal text even when no order matches, giving
        // 0.00; BigDecimal.add keeps the larger scale, so 0.00 plus 80.5 gives 80.50.
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        int n = 0;
        synchronized (server) {
            JsonObject orders = server.state().getAsJsonObject("orders");
            // Orders are grouped under one array per platform key, and every platform is counted
            // into the same totals.
            for (String plat : orders.keySet()) {
                for (JsonElement e : orders.getAsJsonArray(plat)) {
                    JsonObject o = e.getAsJsonObject();
                    // Only the first ten characters of create_time are parsed, as an ISO
                    // yyyy-MM-dd date, so any time part after them is ignored and orders compare
                    // by day.
                    LocalDate day = LocalDate.parse(o.get("create_time").getAsString().substring(0, 10));
                    // Only statuses 3, 4 and 5 are counted, and the day must fall in from..to
                    // inclusive; passing LocalDate.MIN and LocalDate.MAX takes in every such
                    // order.
                    if (Set.of("3", "4", "5").contains(o.get("status").getAsString()) && !day.isBefore(from) && !day.isAfter(to)) {
                        sum = sum.add(new BigDecimal(o.get("price").getAsString()));
                        n++;
                    }
                }
            }
        }
        // Returned as {turnover, count}, both as strings so they compare directly with the adapter
        // item values.
        return new String[]{sum.toPlainString(), String.valueOf(n)};
    }

    /**
     * Sets a date through the real dialog: the click opens it, the DatePicker is found in the
     * newest dialog, the date is set (month is zero-based, hence minus one), and the last child of
     * the first child of the picker's parent is clicked as the confirming button.
     */
    private static void pickDate(TextView field, LocalDate date) {
        click(field);
        DatePicker picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class, null);
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.getParent()).getChildAt(0);
        click(bar.getChildAt(bar.getChildCount() - 1));
        assertEquals(date.toString(), field.getText().toString());
    }

    @Test
    public void statisticsShowCachedFiguresThenTheChosenRange() {
        StatisticsActivity st = cell(4, StatisticsActivity.class);
        List<StatisticeItemBean> items = st.mAdapter.getData();
        // Of the eight items, index 0 is checked as total turnover, index 1 as total order count
        // and index 3 as today's order count.
        assertEquals(8, items.size());
        String[] all = figures(LocalDate.MIN, LocalDate.MAX);
        String[] today = figures(LocalDate.now(), LocalDate.now());
        assertEquals(all[0], items.get(0).getValue());
        assertEquals("total orders, read from business_total_num, not today's", all[1], items.get(1).getValue());
        assertEquals(today[1], items.get(3).getValue());

        TextView start = st.findViewById(R.id.tv_start), end = st.findViewById(R.id.tv_end);
        // The range starts out as the five days before today through today.
        assertEquals(LocalDate.now().minusDays(5).toString(), start.getText().toString());
        assertEquals(LocalDate.now().toString(), end.getText().toString());
        LocalDate from = LocalDate.now().minusDays(9), to = LocalDate.now().minusDays(1);
        pickDate(start, from);
        pickDate(end, to);
        click(st.findViewById(R.id.tv_inquire));
        String[] range = figures(from, to);
        // Guards that the chosen range really changes turnover; otherwise the wait below could
        // pass on the figure already shown.
        assertNotEquals(all[0], range[0]);
        // Waits on the rendered rows rather than the adapter data, so the redraw is covered too;
        // the newline ends the value in the joined text, so a longer number starting with the same
        // digits does not match.
        waitUntil("range figures", () -> texts(st.mRecyclerView).contains(range[0] + "\n"));
        assertEquals(range[1], items.get(1).getValue());
        assertEquals("other figures stay", today[1], items.get(3).getValue());
    }

    @Test
    public void settlementListsRecordsAndAWithdrawalShowsTheNewBalance() {
        MainActivity home = home();
        click(home.findViewById(R.id.tv_SettleNow));
        SettleNowActivity settle = follow(SettleNowActivity.class);
        TextView money = settle.findViewById(R.id.tv_money);
        // The balance shown comes from the seeded shop money.
        assertEquals("THB 3560.50", money.getText().toString());
        // All five seeded withdrawal records must be loaded before the row text is read.
        waitUntil("records", () -> settle.mAdapter.getData().size() == 5);
        String rows = texts(settle.mRecyclerView);
        String time;
        synchronized (server) {
            // The time of the first stored record is read from the server, so the expected time
            // text follows the seed instead of being written into the test.
            time = server.state().getAsJsonArray("draws").get(0).getAsJsonObject().get("creat_time").getAsString();
        }
        // The fragments cover an amount, a bank line, a time, each of the three review states and
        // a refusal reason.
        for (String s : new String[]{"500.00", "Kasikorn Bank 123-4-56789-0", time, "Pending review", "Passed", "Refused",
                "Account name does not match the shop owner"}) {
            assertTrue(s, rows.contains(s));
        }

        click(settle.findViewById(R.id.cv_withDraw));
        WithDrawActivity draw = follow(WithDrawActivity.class);
        ((EditText) draw.findViewById(R.id.et_amount)).setText("1000");
        ((EditText) draw.findViewById(R.id.et_bank_name)).setText("SCB");
        ((EditText) draw.findViewById(R.id.et_bank_number)).setText("555-2-11111-3");
        click(draw.findViewById(R.id.btn_confirm));
        // 3560.50 minus 1000 gives 2560.50; the settlement screen, still open underneath, must
        // update its balance.
        waitUntil("new balance", () -> "THB 2560.50".equals(money.getText().toString()));
        // Once the balance has changed, the withdrawal screen must already be finishing.
        assertTrue(draw.isFinishing());
        // The new record is expected first in the list: bank name and number, then the amount with
        // two decimals.
        waitUntil("new record", () -> texts(settle.mRecyclerView).startsWith("SCB 555-2-11111-3\n1000.00\n"));
        synchronized (server) {
            assertEquals("2560.50", server.state().getAsJsonObject("shop").get("money").getAsString());
            // Five seeded records plus the new one.
            assertEquals(6, server.state().getAsJsonArray("draws").size());
        }
    }

    @Test
    public void withdrawalNeedsEveryFieldAndEnoughBalance() {
        MainActivity home = home();
        click(home.findViewById(R.id.tv_SettleNow));
        click(follow(SettleNowActivity.class).findViewById(R.id.cv_withDraw));
        WithDrawActivity draw = follow(WithDrawActivity.class);
        // Pairs of field id and the hint toasted when that field is empty, in the order the screen
        // is expected to check them.
        int[][] steps = {{R.id.et_amount, R.string.hint_amount}, {R.id.et_bank_name, R.string.hint_bank_name},
                {R.id.et_bank_number, R.string.hint_bank_number}};
        // Each round confirms with the remaining fields empty, expects the toast for the first
        // empty one, then fills that field with 99999 so the next round moves on to the next
        // field.
        for (int[] step : steps) {
            click(draw.findViewById(R.id.btn_confirm));
            assertEquals(draw.getString(step[1]), ShadowToast.getTextOfLatestToast());
            ((EditText) draw.findViewById(step[0])).setText("99999");
        }
        // All three fields are filled now; 99999 is more than the 3560.50 balance, so the refusal
        // text comes from the server's reply.
        click(draw.findViewById(R.id.btn_confirm));
        waitUntil("server message", () -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form stays open and the server's balance and record count are
        // unchanged.
        assertFalse(draw.isFinishing());
        synchronized (server) {
            assertEquals("3560.50", server.state().getAsJsonObject("shop").get("money").getAsString());
            assertEquals(5, server.state().getAsJsonArray("draws").size());
        }
    }

    @Test
    public void reviewsArePagedToTheEnd() {
        // Cell 6 opens the reviews screen.
        EvaluationActivity ev = cell(6, EvaluationActivity.class);
        // The first page holds 20 reviews.
        waitUntil("first page", () -> ev.mAdapter.getData().size() == 20);
        String rows = texts(ev.mRecyclerView);
        assertTrue(rows.contains("Ploy\n") && rows.contains("Delicious and fast delivery!"));
        // Position 0 is laid out, so its view holder exists and its rating bar can be read.
        RatingBar stars = ev.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ratingBar);
        assertEquals(5f, stars.getRating(), 0f);
        // Scrolling to the last item loads the next page, and 23 means the last page brought 3;
        // the second pass scrolls to the end again to give a further load the chance to start.
        for (int i = 0; i < 2; i++) {
            ev.mRecyclerView.scrollToPosition(ev.mAdapter.getItemCount() - 1);
            waitUntil("last page", () -> ev.mAdapter.getData().size() == 23);
        }
        // idle runs any queued work, so a load started by the second scroll would have changed the
        // count by now.
        idle();
        assertEquals("no page after the last", 23, ev.mAdapter.getData().size());
    }

    @Test
    public void noReviewsShowTheirOwnEmptyView() {
        MainActivity home = home();
        synchronized (server) {
            // Swapping in an empty reviews array before the screen opens makes its first load
            // return nothing.
            server.state().add("reviews", new JsonArray());
        }
        openCell(home, 6);
        EvaluationActivity ev = follow(EvaluationActivity.class);
        // The empty text is looked for inside the list view's own rendered text.
        waitUntil("empty view", () -> texts(ev.mRecyclerView).contains(ev.getString(R.string.no_evaluation)));
    }

    @Test
    public void promotionSwitchesFollowTheShopAndTogglesAreSaved() {
        // Cell 7 opens the promotions screen.
        ActiveActivity active = cell(7, ActiveActivity.class);
        String shown = texts(active.getWindow().getDecorView());
        // The promotion titles in the order the screen shows them.
        assertTrue(shown.contains("Spend 50, save 10\nSpend 30, save 8\nSpend 20, save 5\nFirst order discount for new customers"));
        // Seeded: 1 on, 2 off; a click flips the shown state.
        int[][] toggles = {{R.id.tb_1, 1, 2}, {R.id.tb_2, 2, 1}};
        for (int[] t : toggles) {
            click(active.findViewById(t[0]));
            String key = "activity" + t[1];
            waitUntil(key + " on the server", () -> {
                synchronized (server) {
                    // The server value is polled under its lock until it matches.
                    return server.state().getAsJsonObject("shop").get(key).getAsInt() == t[2];
                }
            });
        }
        // The toggles also rewrite the cached shop in preferences, so both cached values read
        // flipped.
        ShopBean cached = (ShopBean) PrefsUtils.getObject(app, "shopInfo");
        assertEquals(2, cached.getActivity1());
        assertEquals(1, cached.getActivity2());

        // Leaving before the reply comes: the reply finds the screen closed and does nothing.
        click(active.findViewById(R.id.tb_3));
        // waitForReplies lets the outstanding reply finish within this test.
        close(active);
        waitForReplies();
    }

    @Test
    public void promotionsCloseWithoutACachedShop() {
        MainActivity home = home();
        // With no cached shop, the promotions screen finishes as soon as it opens.
        PrefsUtils.saveObject(app, "shopInfo", null);
        openCell(home, 7);
        assertTrue(follow(ActiveActivity.class).isFinishing());
    }
}
