package com.tencent.qcloud.tim.uikit.component.indexlib.suspension;

/**
 * An item of a list whose section header (the "suspension") sticks to the top while it scrolls.
 */
public interface ISuspensionInterface {
    /**
     * Whether the item takes part in the sticky headers at all.
     */
    boolean isShowSuspension();

    /**
     * The header the item is listed under; items in a row with the same tag share one header.
     */
    String getSuspensionTag();
}
