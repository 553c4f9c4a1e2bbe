/*
 * Exercises category and goods management for the takeout, mall and hotel platforms against the
 * fake server. A typical path opens a home cell to a categories screen, taps a category row to
 * reach its goods list, then opens an add or edit form, fills it with fill and checks both the
 * form through shown and the stored JSON through item and values. The category dialogs and the
 * image chooser are reached through the newest dialog Robolectric recorded, so those helpers must
 * run right after the click that opened the dialog. Server replies arrive asynchronously, so the
 * tests wait on the list's rendered text before reading it.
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
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.hotel.HotelCateHomeAct;
import com.cyvinex.takeoutbusiness.hotel.HotelGoodEditAct;
import com.cyvinex.takeoutbusiness.shop.CommodityActivity;
import com.cyvinex.takeoutbusiness.shop.ShopGoodEditAct;
import com.cyvinex.takeoutbusiness.ui.CommodityListActivity;
import com.cyvinex.takeoutbusiness.ui.DishesActivity;
import com.cyvinex.takeoutbusiness.util.CameraDialogDialog;
import com.cyvinex.takeoutbusiness.view.EtShopEditMenu;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringJoiner;

/** Categories, goods of a category, takeout dish, mall goods, hotel room. */
public class GoodsTest extends AppTestBase {

    /**
     * Opens the given home cell, expects the categories screen of the given class and returns it
     * once the list has more than one child view laid out.
     */
    private <T extends DishesActivity> T categories(int cell, Class<T> cls) {
        openCell(home(), cell);
        T cats = follow(cls);
        waitUntil("categories", () -> list(cats).getChildCount() > 1);
        return cats;
    }

    /**
     * Goes one level deeper: from the categories of that cell and screen class to the goods of the
     * category row with that name.
     */
    private CommodityListActivity goods(int cell, Class<? extends DishesActivity> cls, String category) {
        DishesActivity cats = categories(cell, cls);
        click(row(cats, category));
        CommodityListActivity goods = follow(CommodityListActivity.class);
        waitUntil("goods", () -> list(goods).getChildCount() > 1);
        return goods;
    }

    /**
     * The categories and goods screens both use the recyclerView id for their list.
     */
    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * Gathers all text in the toolbar, which the tests use to check the screen title.
     */
    private static String title(Activity a) {
        return texts(a.findViewById(R.id.toolBar));
    }

    /**
     * Arguments alternate view id and text, so (R.id.a, "x", R.id.b, "y") fills two fields;
     * EtShopEditMenu fields take the text through setValue, and any other view is cast to
     * TextView.
     */
    private static void fill(View root, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            View v = root.findViewById((Integer) idsAndTexts[i]);
            if (v instanceof EtShopEditMenu) ((EtShopEditMenu) v).setValue((String) idsAndTexts[i + 1]);
            else ((TextView) v).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Reads the fields the same way fill writes them and joins the values with a bar, so name and
     * order read as Soups|4 and an empty field leaves nothing between two bars.
     */
    private static String shown(View root, int... ids) {
        StringJoiner sj = new StringJoiner("|");
        for (int id : ids) {
            View v = root.findViewById(id);
            sj.add(v instanceof EtShopEditMenu ? ((EtShopEditMenu) v).getValue() : ((TextView) v).getText());
        }
        return sj.toString();
    }

    /**
     * Fields are looked up from the window's decor view, so views anywhere in the window are
     * found.
     */
    private static View form(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Fills the name and order fields of the newest alert dialog and taps its submit view, so it
     * must follow the click that opened that dialog.
     */
    private static void submitCategory(String name, String order) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        fill(d.getWindow().getDecorView(), R.id.tv_shop_dish_name, name, R.id.tv_order, order);
        click(d.findViewById(R.id.tv_submit));
    }

    /** The first stored item of that collection and platform whose key has that value, or null. */
    private JsonObject item(String collection, String plat, String key, String value) {
        synchronized (server) {
            // Each collection is an object keyed by platform, holding an array of items.
            for (JsonElement e : server.state().getAsJsonObject(collection).getAsJsonArray(plat)) {
                JsonObject o = e.getAsJsonObject();
                // Items without the key are skipped, and values compare as strings, so a stored
                // number 3 matches "3"; a deep copy is returned so the caller can read it after
                // the lock is released.
                if (o.has(key) && o.get(key).getAsString().equals(value)) return o.deepCopy();
            }
        }
        return null;
    }

    /**
     * Joins the string form of each key's value with a bar; a key that is missing makes get return
     * null and the call throw, failing the test.
     */
    private static String values(JsonObject o, String... keys) {
        StringJoiner sj = new StringJoiner("|");
        for (String k : keys) sj.add(o.get(k).getAsString());
        return sj.toString();
    }

    /** Picks an image through the upload button (permissions granted, the chooser, camera or gallery) and waits for the slide. */
    private void upload(Activity a, int button, String source) {
        // Granting the permissions first means the upload click goes straight to the chooser
        // dialog without asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(a.findViewById(button));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof CameraDialogDialog);
        // The source is the button text, either Camera or Gallery.
        click(find(chooser.getWindow().getDecorView(), Button.class, source));
        if (source.equals("Gallery")) {
            // The gallery shows a list of pictures; the first is chosen and then confirmed.
            AlertDialog pictures = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(pictures).clickOnItem(0);
            click(pictures.getButton(AlertDialog.BUTTON_POSITIVE));
        }
        ViewPager slides = find(a.getWindow().getDecorView(), ViewPager.class, null);
        // The upload counts as done once the image pager's adapter holds exactly one page.
        waitUntil("uploaded image shown", () -> slides.getAdapter() != null && slides.getAdapter().getCount() == 1);
    }

    @Test
    public void takeoutCategoriesAddEditDelete() {
        // Cell 1 opens the takeout categories screen.
        DishesActivity cats = categories(1, DishesActivity.class);
        assertTrue(title(cats).contains("菜品管理"));
        // A category row shows its name followed by its goods count.
        assertTrue(texts(list(cats)).contains("Noodles\n3 items"));

        click(cats.findViewById(R.id.tv_addCate));
        submitCategory("Soups", "4");
        waitUntil("added", () -> texts(list(cats)).contains("Soups\n0 items"));
        // The new category is stored under shop_dish_name in the takeout collection, with the
        // order 4 that was typed.
        assertEquals("4", values(item("categories", "takeout", "shop_dish_name", "Soups"), "order"));

        click(row(cats, "Soups").findViewById(R.id.tv_edit));
        // The edit dialog opens filled with the stored name and order.
        assertEquals("Soups|4", shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.tv_shop_dish_name, R.id.tv_order));
        submitCategory("Salads", "0");
        // Order 0 is expected to bring the renamed category to the top of the list.
        waitUntil("edited, sorted first", () -> texts(list(cats)).startsWith("Salads"));

        click(row(cats, "Salads").findViewById(R.id.tv_delete));
        waitUntil("deleted", () -> !texts(list(cats)).contains("Salads"));
        // The deleted category is gone from the server as well as from the list.
        assertNull(item("categories", "takeout", "shop_dish_name", "Salads"));
    }

    @Test
    public void mallCategoriesShowTheirNamesAndAnEmptyFieldSendsNothing() {
        // Cell 5 opens the mall categories screen, whose items keep their name under name instead
        // of shop_dish_name.
        DishesActivity cats = categories(5, DishesActivity.class);
        assertTrue(title(cats).contains("商城管理"));
        // Each mall row shows its edit and delete texts after the name and count.
        assertTrue(texts(list(cats)).contains("Groceries\n3 items\nEdit\nDelete\nSnacks\n2 items"));

        click(cats.findViewById(R.id.tv_addCate));
        // An empty name is refused with the name hint and an empty order with the order hint; each
        // attempt reopens the dialog with a fresh click.
        submitCategory("", "3");
        assertEquals(cats.getString(R.string.hint_cate_name), ShadowToast.getTextOfLatestToast());
        click(cats.findViewById(R.id.tv_addCate));
        submitCategory("Drinks", "");
        assertEquals(cats.getString(R.string.hint_cate_order), ShadowToast.getTextOfLatestToast());

        click(cats.findViewById(R.id.tv_addCate));
        submitCategory("Drinks", "3");
        waitUntil("added", () -> texts(list(cats)).contains("Drinks\n0 items"));
        // The category added with order 3 must be stored under the name Drinks.
        assertEquals("Drinks", values(item("categories", "mall", "order", "3"), "name"));
        assertNull("the empty order was not sent", item("categories", "mall", "order", ""));
    }

    @Test
    public void goodsOfACategoryShelfDeleteAndOpenTheEditScreen() {
        // Cell 1, then the Noodles category.
        CommodityListActivity goods = goods(1, DishesActivity.class, "Noodles");
        assertTrue(title(goods).contains("Noodles"));
        View padThai = row(goods, "Pad Thai");
        // Pad Thai is seeded with stock 50 and off the shelf.
        assertTrue(texts(padThai).contains("Pad Thai\nStock: 50\nOff shelf"));

        click(padThai.findViewById(R.id.tv_shelves));
        // The row is looked up again on each poll, since the list may bind a different view after
        // it reloads.
        waitUntil("on shelf", () -> texts(row(goods, "Pad Thai")).contains("On shelf"));
        // Putting the good on the shelf stores status1 2 for item 101.
        assertEquals("2", values(item("goods", "takeout", "id", "101"), "status1"));
        click(row(goods, "Pad See Ew").findViewById(R.id.tv_delete));
        waitUntil("deleted", () -> !texts(list(goods)).contains("Pad See Ew"));
        // Item 102 is removed on the server too.
        assertNull(item("goods", "takeout", "id", "102"));

        click(row(goods, "Pad Thai"));
        CommodityActivity edit = follow(CommodityActivity.class);
        // The edit form opens filled with the name, stock, price with two decimals and the
        // category name.
        assertEquals("Pad Thai|50|80.00|Noodles", shown(form(edit), R.id.tv_commodity_name, R.id.tv_commodity_num, R.id.tv_price, R.id.tv_commodityCates));
    }

    @Test
    public void takeoutDishAddedWithAnImageThenEdited() {
        CommodityListActivity goods = goods(1, DishesActivity.class, "Curries");
        // On the goods screen the tv_addCate view opens a form for a new good.
        click(goods.findViewById(R.id.tv_addCate));
        CommodityActivity add = follow(CommodityActivity.class);
        // A new dish starts with an empty name and its category already set to the one the list
        // shows.
        assertEquals("|Curries", shown(form(add), R.id.tv_commodity_name, R.id.tv_commodityCates));
        fill(form(add), R.id.tv_commodity_name, "Khao Soi", R.id.tv_commodity_num, "20", R.id.tv_price, "90", R.id.tv_price_unit, "bowl");
        click(add.findViewById(R.id.tv_submitSave));
        // Submitting with the packing fee empty is refused with the packing fee hint.
        assertEquals(add.getString(R.string.hint_packing_fee), ShadowToast.getTextOfLatestToast());

        // After a camera image and the fee are added, saving finishes the form.
        upload(add, R.id.tv_uploadPic, "Camera");
        fill(form(add), R.id.tv_pack, "5");
        click(add.findViewById(R.id.tv_submitSave));
        waitUntil("saved", add::isFinishing);
        JsonObject dish = item("goods", "takeout", "dish_name", "Khao Soi");
        // type_id and type_name come from the category the list was opened for, and the other
        // values are stored as typed.
        assertEquals("12|Curries|20|90|bowl|5", values(dish, "type_id", "type_name", "num", "price", "unit", "pack"));
        // The image URL points into the server's uploads folder.
        assertTrue(values(dish, "dish_img").startsWith(server.baseUrl() + "uploads/"));
        // The goods list reloads once the form has closed.
        waitUntil("list reloaded", () -> texts(list(goods)).contains("Khao Soi\nStock: 20"));

        click(row(goods, "Khao Soi"));
        CommodityActivity edit = follow(CommodityActivity.class);
        assertEquals("Khao Soi|5", shown(form(edit), R.id.tv_commodity_name, R.id.tv_pack));
        fill(form(edit), R.id.tv_commodity_num, "19");
        click(edit.findViewById(R.id.tv_submitSave));
        // Only the stock is changed, and the reloaded row shows the new value.
        waitUntil("list reloaded", () -> texts(list(goods)).contains("Khao Soi\nStock: 19"));
    }

    @Test
    public void mallGoodsAddedWithAGalleryImageThenEdited() throws IOException {
        // A small JPEG is written to the public pictures folder so the gallery list has a picture
        // to pick.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(pictures, "cashews.jpg"))) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Cell 5, then the mall Snacks category.
        CommodityListActivity goods = goods(5, DishesActivity.class, "Snacks");
        click(goods.findViewById(R.id.tv_addCate));
        ShopGoodEditAct add = follow(ShopGoodEditAct.class);
        assertTrue(title(add).contains("添加商品"));
        // The category field starts with the category the list was opened for.
        assertEquals("Snacks", shown(form(add), R.id.em_shop_cate));
        // The em_shop_color field's text is what the server stores as spec.
        fill(form(add), R.id.em_shop_name, "Cashews", R.id.em_shop_count, "12", R.id.em_shop_price, "120",
                R.id.em_shop_unit, "bag", R.id.em_shop_desc, "Roasted", R.id.em_shop_color, "250 g");
        upload(add, R.id.btn_upload, "Gallery");
        click(add.findViewById(R.id.btn_submit));
        waitUntil("saved", add::isFinishing);
        JsonObject g = item("goods", "mall", "name", "Cashews");
        // desc and spec hold the description and color fields, and the other values are stored as
        // typed.
        assertEquals("22|12|120|bag|Roasted|250 g", values(g, "type_id", "num", "price", "unit", "desc", "spec"));
        assertTrue(values(g, "img").startsWith(server.baseUrl() + "uploads/"));
        waitUntil("list shows the mall name", () -> texts(list(goods)).contains("Cashews\nStock: 12"));

        click(row(goods, "Dried Mango"));
        ShopGoodEditAct edit = follow(ShopGoodEditAct.class);
        // Editing a seeded good shows its price with two decimals.
        assertEquals("Dried Mango|200 g|65.00", shown(form(edit), R.id.em_shop_name, R.id.em_shop_color, R.id.em_shop_price));
        fill(form(edit), R.id.em_shop_color, "500 g");
        click(edit.findViewById(R.id.btn_submit));
        waitUntil("saved", edit::isFinishing);
        JsonObject mango = item("goods", "mall", "id", "204");
        assertEquals("500 g", values(mango, "spec"));
        // No new image was chosen, so the stored image stays the seeded one.
        assertTrue(values(mango, "img").endsWith("uploads/seed-goods.png"));
    }

    /**
     * True only if every given radio button is checked; with no ids it returns true.
     */
    private static boolean checked(Activity a, int... ids) {
        for (int id : ids) if (!((RadioButton) a.findViewById(id)).isChecked()) return false;
        return true;
    }

    @Test
    public void hotelRoomShowsItsSavedChoicesAndSendsTheChosenOnes() {
        // Cell 2 opens the hotel categories screen, then the Standard rooms category.
        CommodityListActivity goods = goods(2, HotelCateHomeAct.class, "Standard rooms");
        click(row(goods, "Superior Twin"));
        HotelGoodEditAct edit = follow(HotelGoodEditAct.class);
        // The form opens with the stored name, count, area, floor and guest count.
        assertEquals("Superior Twin|10|28|3|2", shown(form(edit), R.id.em_shop_name, R.id.em_shop_count, R.id.em_shop_area,
                R.id.em_shop_floor, R.id.em_shop_person_count));
        // Saved: window 1 all, smoke 2 not, breakfast 1 has, wifi 1 has.
        assertTrue(checked(edit, R.id.vg_window_choose_all, R.id.vg_smoke_choose_not, R.id.vg_breakfast_choose_has, R.id.vg_wifi_choose_has));
        // Each of the four choices is switched to another option.
        for (int id : new int[]{R.id.vg_window_choose_partial, R.id.vg_smoke_choose_can, R.id.vg_breakfast_choose_not, R.id.vg_wifi_choose_not})
            click(edit.findViewById(id));
        click(edit.findViewById(R.id.btn_submit));
        waitUntil("saved", edit::isFinishing);
        String[] choices = {"window", "smoke", "breakfast", "wifi"};
        // After the change window is stored as 3 for partial, smoke as 1 for can, and breakfast
        // and wifi as 2 for not; the saved state checked above had window 1, smoke 2, breakfast 1
        // and wifi 1.
        assertEquals("3|1|2|2", values(item("goods", "hotel", "id", "301"), choices));

        click(goods.findViewById(R.id.tv_addCate));
        HotelGoodEditAct add = follow(HotelGoodEditAct.class);
        assertTrue(title(add).contains("添加酒店"));
        fill(form(add), R.id.em_shop_name, "Family Room", R.id.em_shop_count, "3", R.id.em_shop_price, "1800", R.id.em_shop_unit, "night",
                R.id.em_shop_area, "40", R.id.em_shop_floor, "2", R.id.em_shop_person_count, "4");
        upload(add, R.id.btn_upload, "Camera");
        // For the new room only window and smoke are chosen, so breakfast and wifi keep their
        // defaults, which are stored as 1.
        click(add.findViewById(R.id.vg_window_choose_all_not));
        click(add.findViewById(R.id.vg_smoke_choose_not));
        click(add.findViewById(R.id.btn_submit));
        waitUntil("saved", add::isFinishing);
        JsonObject room = item("goods", "hotel", "name", "Family Room");
        assertEquals("2|2|1|1", values(room, choices));
        // Area is stored as size and guest count as staynum; type_id follows the category the list
        // was opened for.
        assertEquals("31|3|1800|night|40|2|4", values(room, "type_id", "num", "price", "unit", "size", "floor", "staynum"));
        assertTrue(values(room, "img").startsWith(server.baseUrl() + "uploads/"));
        waitUntil("list reloaded", () -> texts(list(goods)).contains("Family Room\nStock: 3"));
    }

    @Test
    public void serverRefusalKeepsTheFormAndRefusedPermissionOpensNoChooser() {
        // Cell 5, then the mall Groceries category.
        CommodityListActivity goods = goods(5, DishesActivity.class, "Groceries");
        click(goods.findViewById(R.id.tv_addCate));
        ShopGoodEditAct add = follow(ShopGoodEditAct.class);
        // A non-numeric price gets past the form, and the server's refusal text is shown as the
        // toast.
        fill(form(add), R.id.em_shop_name, "Palm Sugar", R.id.em_shop_price, "cheap");
        click(add.findViewById(R.id.btn_submit));
        waitUntil("server message", () -> "Invalid price".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form stays open with its text, and nothing is stored.
        assertFalse(add.isFinishing());
        assertEquals("Palm Sugar", shown(form(add), R.id.em_shop_name));
        assertNull(item("goods", "mall", "name", "Palm Sugar"));

        // Without granted permissions the upload button asks for them, and the answer denies all
        // three, since -1 is PackageManager.PERMISSION_DENIED.
        click(add.findViewById(R.id.btn_upload));
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog with the camera permission message is shown where the chooser would have been.
        assertEquals(add.getString(R.string.cameraPermission), ((TextView) latest.findViewById(android.R.id.message)).getText().toString());
    }
}
