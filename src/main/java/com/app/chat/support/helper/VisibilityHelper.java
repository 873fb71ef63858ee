/*
 * Each lifecycle call sets a flag and reruns update, which combines the flags with the callback's
 * parent check and calls onVisibilityChanged only when the result flips. The first switch to
 * visible is marked as the first time. Hiding the fragment also tells each child that implements
 * Callback to apply its own hidden state again.
 */
package com.app.chat.support.helper;

import androidx.fragment.app.Fragment;

/**
 * Works out whether a fragment is seen by the user (resumed, not hidden, its hint set and its
 * parents shown) and tells the fragment when that changes, and whether it is the first time.
 */
public class VisibilityHelper {
    private final Fragment fragment;
    private final Callback callback;
    private boolean activityCreated;
    private boolean resumed;
    private boolean hidden;
    /**
     * It starts true, so a fragment whose hint is never set counts as hinted visible.
     */
    private boolean userVisibleHint = true;
    private boolean visible;
    private boolean everVisible;

    public VisibilityHelper(Fragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public boolean isVisibleToUser() {
        return visible;
    }

    public boolean isParentHidden() {
        Fragment parent = fragment.getParentFragment();
        while (parent != null) {
            // A parent counts as hidden if it is hidden itself or, when it implements Callback,
            // reports that it is not visible to the user; the walk goes up to the top fragment.
            if (parent.isHidden() || parent instanceof Callback && !((Callback) parent).isVisibleToUser()) {
                return true;
            }
            parent = parent.getParentFragment();
        }
        return false;
    }

    public void onActivityCreated() {
        activityCreated = true;
        update();
    }

    public void onResume() {
        resumed = true;
        update();
    }

    public void onPause() {
        resumed = false;
        update();
    }

    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        update();
        // The children's visibility follows their parent's.
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof Callback) {
                    ((Callback) child).applyHidden(child.isHidden());
                }
            }
        }
    }

    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
        update();
    }

    private void update() {
        // For example, created and resumed but hidden gives false; showing the fragment again with
        // all else true gives true and a callback.
        boolean now = activityCreated && resumed && userVisibleHint && !hidden && !callback.isParentHidden();
        if (now == visible) {
            return;
        }
        visible = now;
        // Only the first flip from false to true in this helper's life reports firstTime; later
        // flips report false.
        boolean firstTime = now && !everVisible;
        if (now) {
            everVisible = true;
        }
        callback.onVisibilityChanged(now, firstTime);
    }

    public interface Callback {
        void onVisibilityChanged(boolean isVisibleToUser, boolean isFirstTimeVisibleToUser);

        boolean isVisibleToUser();

        boolean isParentHidden();

        void superSetUserVisibleHint(boolean isVisibleToUser);

        void applyHidden(boolean hidden);
    }
}
