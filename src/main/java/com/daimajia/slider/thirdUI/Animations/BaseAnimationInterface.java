package com.daimajia.slider.thirdUI.Animations;

import android.view.View;

/**
 * Animates parts of a slide as the SliderLayout changes page.
 */
public interface BaseAnimationInterface {
    /** The slide that is leaving the screen. */
    void onCurrentItemDisappear(View view);

    /** The slide that has just been selected. */
    void onNextItemAppear(View view);
}
