// Stand-in for ezy.ui.view.RoundButton: a centred, clickable text button.
package ezy.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class RoundButton extends AppCompatTextView {
    public RoundButton(Context context) {
        this(context, null);
    }

    /**
     * Corner and colour attributes are ignored, and no rounded background is drawn.
     */
    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
