/*
 * Title-less dialog built in code, with two full-width buttons stacked vertically. The tapped
 * button is reported through DialogCallBack, which must be set with setCallBack before a tap. With
 * no callback set, a tap only closes the dialog.
 */
package com.cyvinex.takeoutbusiness.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Asks where an image comes from: the gallery or the camera.
 */
public class CameraDialogDialog extends Dialog {
    /** The type passed to the callback: which source was chosen. */
    public static final int TYPE_GALLERY = 1;
    public static final int TYPE_CAMERA = 2;

    /**
     * Null until setCallBack is called; each click checks it before use.
     */
    private DialogCallBack callBack;

    public CameraDialogDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button gallery = new Button(activity);
        gallery.setText("Gallery");
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so it is gone whatever the handler
                // goes on to do.
                dismiss();
                if (callBack != null) callBack.gallery(TYPE_GALLERY);
            }
        });
        Button camera = new Button(activity);
        camera.setText("Camera");
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) callBack.camera(TYPE_CAMERA);
            }
        });
        root.addView(gallery, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(camera, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each method receives its matching constant: gallery gets 1 and camera gets 2. One handler
     * can therefore branch on the value.
     */
    public interface DialogCallBack {
        void gallery(int type);

        void camera(int type);
    }
}
