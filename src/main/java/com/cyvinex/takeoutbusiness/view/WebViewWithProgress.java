/*
 * WebView with one added helper that shows an HTML string handed to it, instead of a page loaded
 * from a URL.
 */
package com.cyvinex.takeoutbusiness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that can also show an inline HTML document.
 */
public class WebViewWithProgress extends WebView {

    public WebViewWithProgress(Context context) {
        super(context);
    }

    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes no base URL or history URL, and declares the data as UTF-8 HTML.
     */
    public void webLoadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
