/*
 * Listener that receives the new index whenever a pager's page changes.
 */
package com.daimajia.slider.thirdUI.view.face;

public interface OnPager {
    public void pageChanged(int position);
}
