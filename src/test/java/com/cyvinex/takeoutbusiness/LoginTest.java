/*
 * Drives the login screens through Robolectric against the test server, from the first-start
 * privacy dialog and its links to password and SMS-code login, a stored login, and returning to
 * login when the token has expired. Most tests follow the same order: start LoginActivity, agree
 * to the privacy dialog, fill a form fragment, click, then wait for either a toast or the activity
 * finishing. Shared state lives in the app preferences (isLogin, account, token, shopInfo) and in
 * the app.api.base system property, which redirects later requests in a test. One test checks the
 * Gson converter and the JsonBack callback directly, without any UI.
 */
package com.cyvinex.takeoutbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvinex.takeoutbusiness.fragment.PhoneLoginFragment;
import com.cyvinex.takeoutbusiness.fragment.PwdLoginFragment;
import com.cyvinex.takeoutbusiness.hotel.HelpWebInfoAct;
import com.cyvinex.takeoutbusiness.ui.LoginActivity;
import com.cyvinex.takeoutbusiness.ui.MainActivity;
import com.cyvinex.takeoutbusiness.ui.SetActivity;
import com.cyvinex.takeoutbusiness.util.MyToolBar;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;

import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.cyvinex.takeoutbusiness.bean.UserBean;
import com.cyvinex.takeoutbusiness.gsonconverter.CustomGsonConverterFactory;
import com.cyvinex.takeoutbusiness.hotel.bean.JsonBack;
import com.cyvinex.takeoutbusiness.hotel.bean.ResWapper;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;

/** Start and privacy dialog, password login, SMS-code login, stored login and expiry. */
public class LoginTest extends AppTestBase {

    /**
     * Returns the latest dialog only while it is a showing MaterialDialog, so a dismissed or
     * unrelated dialog reads as null.
     */
    private MaterialDialog privacyDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() ? (MaterialDialog) d : null;
    }

    /**
     * Clicks the positive action of the privacy dialog and idles so the agreement is handled
     * before the next step; it needs the dialog to be showing.
     */
    private void agreePrivacy() {
        privacyDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void firstStartShowsPrivacyOverLoginFormAndAgreeingKeepsItAway() {
        // On a fresh start the privacy dialog sits over a password form that is already laid out
        // and visible.
        LoginActivity login = start(LoginActivity.class);
        assertNotNull("privacy dialog on first start", privacyDialog());
        PwdLoginFragment pwd = fragment(login, PwdLoginFragment.class);
        assertTrue(pwd.getView().findViewById(R.id.et_pwd).isShown());

        agreePrivacy();
        assertNull(privacyDialog());
        // A second start shows no dialog, so agreeing is remembered beyond the first activity.
        start(LoginActivity.class);
        assertNull("no dialog after agreeing", privacyDialog());
    }

    @Test
    public void privacyLinksOpenTheirPages() {
        start(LoginActivity.class);
        TextView content = privacyDialog().getCustomView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        String[][] links = {{"隐私政策", "s1.html"}, {"服务协议", "s2.html"}};
        for (String[] link : links) {
            // Each label is located in the dialog's spanned text, and the ClickableSpan covering
            // its first character is clicked directly, as a tap on the link would be.
            int at = text.toString().indexOf(link[0]);
            ClickableSpan span = text.getSpans(at, at + 1, ClickableSpan.class)[0];
            span.onClick(content);
            HelpWebInfoAct web = follow(HelpWebInfoAct.class);
            MyToolBar bar = web.findViewById(R.id.toolBar);
            // The web page must carry the label in its toolbar and load a URL ending in the paired
            // file name, for example the first label with s1.html.
            assertTrue(texts(bar).contains(link[0]));
            assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith(link[1]));
        }
    }

    @Test
    public void decliningExitsTheApp() {
        start(LoginActivity.class);
        SecurityManager old = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status so the test JVM survives;
        // checkPermission allows everything else so that installing the manager itself does not
        // fail.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            privacyDialog().getActionButton(DialogAction.NEGATIVE).performClick();
            throw new AssertionError("declining did not exit");
        } catch (SecurityException expected) {
            // Declining must exit with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored even when the assertion fails, so later tests are
            // not blocked from exiting.
            System.setSecurityManager(old);
        }
    }

    private View pick(PwdLoginFragment f, int id) {
        return f.getView().findViewById(id);
    }

    @Test
    public void passwordLoginWithAreaCodePickerOpensHome() {
        LoginActivity login = start(LoginActivity.class);
        agreePrivacy();
        PwdLoginFragment f = fragment(login, PwdLoginFragment.class);
        TextView area = (TextView) pick(f, R.id.tv_areaCode);
        click(area);
        // The area-code list opens in a popup window, so the test waits for the app's latest popup
        // to show.
        waitUntil("area codes", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        ListView list = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class, null);
        assertTrue(list.getCount() > 1);
        int at = -1;
        // Scans every row for the "66" entry; the index of the last match is kept and then
        // clicked.
        for (int i = 0; i < list.getCount(); i++) if ("66".equals(String.valueOf(list.getItemAtPosition(i)))) at = i;
        list.performItemClick(null, at, at);
        assertEquals("66", area.getText().toString());
        // After the picker is checked, the code is set back to 86 for the login request itself.
        area.setText("86");

        ((EditText) pick(f, R.id.et_mobile)).setText("13800000000");
        ((EditText) pick(f, R.id.et_pwd)).setText("123456");
        click(pick(f, R.id.tv_Login));
        // A successful login finishes LoginActivity and starts MainActivity, and it stores
        // isLogin, the typed number as account, and a non-empty token.
        waitUntil("home", login::isFinishing);
        follow(MainActivity.class);
        assertTrue(PrefsUtils.getBoolean(app, "isLogin"));
        assertEquals("13800000000", PrefsUtils.getString(app, "account"));
        assertFalse(PrefsUtils.getString(app, "token").isEmpty());
    }

    @Test
    public void passwordLoginErrors() {
        LoginActivity login = start(LoginActivity.class);
        agreePrivacy();
        PwdLoginFragment f = fragment(login, PwdLoginFragment.class);
        click(pick(f, R.id.tv_Login));
        // Checks run in order: an empty mobile number gives the mobile hint first, then an empty
        // password gives the password hint, and neither check waits for the network.
        assertEquals(login.getString(R.string.hint_input_mobile), ShadowToast.getTextOfLatestToast());
        ((EditText) pick(f, R.id.et_mobile)).setText("13800000000");
        click(pick(f, R.id.tv_Login));
        assertEquals(login.getString(R.string.please_pwd), ShadowToast.getTextOfLatestToast());

        ((EditText) pick(f, R.id.et_pwd)).setText("wrong");
        click(pick(f, R.id.tv_Login));
        // A wrong password shows the server's message as a toast, keeps the screen open and leaves
        // isLogin false.
        waitUntil("server message", () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(PrefsUtils.getBoolean(app, "isLogin"));

        System.setProperty("app.api.base", server.baseUrl() + "missing/"); // answers with HTTP 404
        click(pick(f, R.id.tv_Login));
        waitForReplies();
        // The fragment's loading dialog is read directly; it must be closed after a 404 as well as
        // after a reply with a message.
        assertFalse("an HTTP error ends the loading too", f.mLoadingDialog.isShowing());
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = start(LoginActivity.class);
        agreePrivacy();
        TextView switcher = login.findViewById(R.id.tv_switchLogin);
        // The switcher swaps in the SMS-code form and changes its own text to the switch-back
        // label.
        click(switcher);
        PhoneLoginFragment f = fragment(login, PhoneLoginFragment.class);
        assertEquals(login.getString(R.string.switch_pwdLogin), switcher.getText().toString());
        View v = f.getView();
        TextView code = v.findViewById(R.id.tv_code);
        String idle = code.getText().toString();
        ((EditText) v.findViewById(R.id.et_mobile)).setText("13800000000");
        click(code);
        // Clicking the code button disables it and replaces its idle text with the countdown at
        // once, before the server has answered.
        assertFalse("countdown runs on the button", code.isEnabled());
        assertFalse(idle.equals(code.getText().toString()));
        waitUntil("code sent", () -> server.lastSmsCode("13800000000") != null);

        ((EditText) v.findViewById(R.id.et_code)).setText("0000".equals(server.lastSmsCode("13800000000")) ? "1111" : "0000");
        click(v.findViewById(R.id.tv_Login));
        waitUntil("wrong code message", () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) v.findViewById(R.id.et_code)).setText(server.lastSmsCode("13800000000"));
        click(v.findViewById(R.id.tv_Login));
        waitUntil("home", login::isFinishing);
        follow(MainActivity.class);

        // Clicking the switcher again brings back the password form and the phone-login label.
        click(switcher);
        assertEquals(login.getString(R.string.switch_phoneLogin), switcher.getText().toString());
    }

    @Test
    public void failedCodeRequestResetsTheCountdown() {
        LoginActivity login = start(LoginActivity.class);
        agreePrivacy();
        click(login.findViewById(R.id.tv_switchLogin));
        View v = fragment(login, PhoneLoginFragment.class).getView();
        TextView code = v.findViewById(R.id.tv_code);
        String idle = code.getText().toString();
        ((EditText) v.findViewById(R.id.et_mobile)).setText("13800000000");
        System.setProperty("app.api.base", server.baseUrl() + "missing/"); // answers with HTTP 404
        click(code);
        // Both failures must end the countdown early: first an HTTP 404, then a refused connection
        // once the server is stopped. Each time the button must become enabled again and show its
        // idle text.
        waitUntil("reset after an HTTP error", () -> code.isEnabled() && idle.equals(code.getText().toString()));
        server.stop();
        click(code);
        waitUntil("reset", () -> code.isEnabled() && idle.equals(code.getText().toString()));
    }

    @Test
    public void recreatedLoginKeepsOneFormOfEachAndAnUnshownOneClosesQuietly() {
        LoginActivity login = start(LoginActivity.class);
        agreePrivacy();
        click(login.findViewById(R.id.tv_switchLogin));
        login = recreate(login);
        // After recreation, fragments in fl_container are counted: exactly two, one per login
        // form, with only one visible and that one being the password form.
        long forms = login.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl_container).count();
        assertEquals(2, forms);
        assertNotNull("back on password login", fragment(login, PwdLoginFragment.class));
        assertEquals(1, login.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl_container && f.isVisible()).count());
        // Closed before its forms got a view: their onDestroy finds no loading dialog.
        Robolectric.buildActivity(LoginActivity.class).create().destroy();
    }

    @Test
    public void repliesEndInSuccessOrFailureAndKeepTheirCharset() throws Exception {
        // Builds the app's own response converter for BaseBean<UserBean> from its Retrofit
        // instance, so it decodes a body the way a real call would.
        Converter<ResponseBody, ?> converter = CustomGsonConverterFactory.create().responseBodyConverter(
                new TypeToken<BaseBean<UserBean>>() {}.getType(), new Annotation[0], RetrofitUtils.getRetrofitInstance());
        // In ISO-8859-1 é is a single byte that is not valid UTF-8, so "Café" only comes back if
        // the converter decodes with the charset named in the content type.
        byte[] latin1 = "{\"state\":200,\"msg\":\"Café\"}".getBytes(StandardCharsets.ISO_8859_1);
        BaseBean<?> bean = (BaseBean<?>) converter.convert(ResponseBody.create(MediaType.parse("application/json; charset=ISO-8859-1"), latin1));
        assertEquals("Café", bean.getMsg());

        List<String> ends = new ArrayList<>();
        // Records which end each reply reaches, so the order and the messages can be compared at
        // the end.
        JsonBack<String> back = new JsonBack<String>() {
            @Override
            public void success(String s) {
                ends.add("success " + s);
            }

            @Override
            public void failure(String msg) {
                ends.add("failure " + msg);
            }
        };
        // The call is only passed to onResponse here as its first argument.
        Call call = RetrofitUtils.create().logout();
        // Three replies map to three ends: data "x" gives success, null data gives failure with
        // the server's msg, and an HTTP 500 gives failure with Retrofit's default
        // "Response.error()" message.
        back.onResponse(call, Response.success(new ResWapper<>("x", "ok", 200)));
        back.onResponse(call, Response.success(new ResWapper<>(null, "no data", 200)));
        back.onResponse(call, Response.error(500, ResponseBody.create(null, "")));
        assertEquals(Arrays.asList("success x", "failure no data", "failure Response.error()"), ends);
    }

    @Test
    public void storedLoginSkipsLoginAndExpiryReturnsToIt() {
        loggedIn();
        LoginActivity login = start(LoginActivity.class);
        // With a stored login, LoginActivity finishes straight away and opens MainActivity, which
        // then caches the shop under shopInfo.
        assertTrue(login.isFinishing());
        MainActivity home = follow(MainActivity.class);
        waitUntil("shop cached", () -> PrefsUtils.getObject(app, "shopInfo") != null);

        // Once tokens are revoked, logging out from settings still has to end on the login screen
        // with isLogin false and the cached shop removed.
        server.revokeTokens();
        click(home.findViewById(R.id.iv_set));
        SetActivity set = follow(SetActivity.class);
        click(set.findViewById(R.id.tv_logout));
        waitUntil("login screen", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertFalse(PrefsUtils.getBoolean(app, "isLogin"));
        assertNull(PrefsUtils.getObject(app, "shopInfo"));
        follow(LoginActivity.class);
    }
}
