/*
 * When the page changes, the leaving slide's description is hidden at once and the arriving
 * slide's description fades in over 400 ms; the view is found by TextSliderView's tag, and a slide
 * without a visible description is left alone.
 */
package com.daimajia.slider.thirdUI.Animations;

import android.view.View;

import com.daimajia.slider.thirdUI.SliderTypes.TextSliderView;

/**
 * Hides a slide's description while it leaves and fades it in on the newly selected slide.
 */
public class DescriptionAnimation implements BaseAnimationInterface {

    @Override
    public void onCurrentItemDisappear(View view) {
        View description = view.findViewWithTag(TextSliderView.DESCRIPTION_TAG);
        if (description != null && description.getVisibility() == View.VISIBLE) {
            // Any running fade-in is stopped first, or it would keep raising alpha after this
            // reset.
            description.animate().cancel();
            description.setAlpha(0f);
        }
    }

    @Override
    public void onNextItemAppear(View view) {
        View description = view.findViewWithTag(TextSliderView.DESCRIPTION_TAG);
        if (description != null && description.getVisibility() == View.VISIBLE) {
            description.animate().alpha(1f).setDuration(400).start();
        }
    }
}
