package com.tencent.qcloud.tim.uikit.base;

/**
 * Positions of a title bar's parts.
 */
public interface ITitleBarLayout {

    /**
     * The three parts, in order across the bar.
     */
    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
