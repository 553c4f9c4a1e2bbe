package com.cyvinex.takeoutbusiness.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Applies the app font (the system default typeface) to inflated text views.
 */
public class FontManager {

    /**
     * Installs an inflater factory that lets AppCompat create the views, then sets the font.
     * Must run before super.onCreate; a LayoutInflater takes only one factory, so nothing is
     * installed if one is already set.
     */
    public static void setFactory(final Activity activity) {
        if (!(activity instanceof AppCompatActivity)) return;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (inflater.getFactory() != null) return;
        LayoutInflaterCompat.setFactory2(inflater, new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
                fontSwitch(context, view);
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
    }

    /**
     * Sets the app font on a TextView, keeping its bold/italic style; other views are ignored.
     */
    public static void fontSwitch(Context context, View view) {
        if (!(view instanceof TextView)) return;
        TextView textView = (TextView) view;
        Typeface old = textView.getTypeface();
        textView.setTypeface(Typeface.DEFAULT, old == null ? Typeface.NORMAL : old.getStyle());
    }
}
