/*
 * Shows either a web page or inline HTML in a web view with progress, taking the title and source
 * from a parcelable HelpWebInfoInvoke extra. start builds the intent, adding the extra only when
 * one is given, and onCreate reads it back. With no extra, or with neither url nor content set,
 * the screen closes itself. url is used over content when both are present.
 */
package com.cyvinex.takeoutbusiness.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.base.BaseAct;
import com.cyvinex.takeoutbusiness.view.WebViewWithProgress;

public class HelpWebInfoAct extends BaseAct {
    /**
     * Key under which start stores the invoke and onCreate reads it.
     */
    private static String WEB_DATA_KEY = "web.data.key";

    private WebViewWithProgress webView;
    private HelpWebInfoInvoke invoke;

    public static void start(Context context, HelpWebInfoInvoke webInfoInvoke) {
        Intent intent = new Intent(context, HelpWebInfoAct.class);
        if (webInfoInvoke != null) {
            intent.putExtra(WEB_DATA_KEY,webInfoInvoke);
        }
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_web_info);

        findViews();

        if (getIntent().getExtras() != null) {
            invoke = getIntent().getParcelableExtra(WEB_DATA_KEY);
        }

        // The toolbar is bound before the null check, because the title is set on it right after.
        bindToolBar();
        if (invoke == null) {
            finish();
            return;
        }
        // Concatenating an empty string turns a null title into the text "null" instead of
        // throwing.
        toolBar.setTvTitle(invoke.title+"");
        // Prefer the URL; fall back to inline HTML content, otherwise close
        if (!TextUtils.isEmpty(invoke.url)) {
            webView.loadUrl(invoke.url);
            return;
        }
        if (!TextUtils.isEmpty(invoke.content)) {
            webView.webLoadHtml(invoke.content);
            return;
        }
        finish();
    }

    private void findViews() {
        webView = findViewById(R.id.web_view);
    }

    /**
     * Carries the title, content and url between screens. The parcel constructor reads the strings
     * in the same order writeToParcel writes them: title, content, url. Changing one order without
     * the other would swap the fields.
     */
    public static class HelpWebInfoInvoke implements Parcelable {
        public String title;
        public String content;
        public String url;

        public HelpWebInfoInvoke() {
        }

        protected HelpWebInfoInvoke(Parcel in) {
            title = in.readString();
            content = in.readString();
            url = in.readString();
        }

        public static final Creator<HelpWebInfoInvoke> CREATOR = new Creator<HelpWebInfoInvoke>() {
            @Override
            public HelpWebInfoInvoke createFromParcel(Parcel in) {
                return new HelpWebInfoInvoke(in);
            }

            @Override
            public HelpWebInfoInvoke[] newArray(int size) {
                return new HelpWebInfoInvoke[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(url);
        }
    }
}
