/*
 * Holds one popup-menu entry. Its setters return the same object, so an entry can be built in one
 * chain, e.g. new PopMenuAction(1).setActionName(..).setActionClickListener(..).
 */
package com.tencent.qcloud.tim.uikit.component.action;

/**
 * An entry of a popup menu: an id, a label (a string resource or a text), an icon, and what it does.
 */
public class PopMenuAction {
    /**
     * Fixed at construction; every other field can change later.
     */
    private final int actionId;
    /**
     * Zero, the default, means no string resource, and the dialog adapter then shows actionName.
     */
    private int actionResId;
    private String actionName;
    /**
     * Zero, the default, means no icon, and the menu adapter then leaves the row's image
     * untouched.
     */
    private int iconResId;
    private PopActionClickListener actionClickListener;

    public PopMenuAction(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    public int getActionResId() {
        return actionResId;
    }

    public PopMenuAction setActionResId(int actionResId) {
        this.actionResId = actionResId;
        return this;
    }

    public String getActionName() {
        return actionName;
    }

    public PopMenuAction setActionName(String actionName) {
        this.actionName = actionName;
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    public PopMenuAction setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public PopActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public PopMenuAction setActionClickListener(PopActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
        return this;
    }
}
