/*
 * Screen orientations with integer codes: PORTRAIT is 1, LANDSCAPE is 2.
 */
package com.cyvinex.takeoutbusiness.util

enum class MUIOrientationIn(val code: Int) {
    PORTRAIT(1),//竖屏
    LANDSCAPE(2),//横屏

}
