// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse 0.5.x, not served): the options of one pick, then
// forResult opens the picker. Options of the real picker that this one has no part for (camera, preview,
// "original" toggle, media-type filter tabs) are taken and left unused.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final SelectionSpec spec = new SelectionSpec();

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        spec.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(@StyleRes int themeId) {
        spec.themeId = themeId;
        return this;
    }

    /**
     * Ticked pictures show their order (1, 2, ...) instead of a check mark.
     */
    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Values below 1 become 1 here; Matisse throws IllegalArgumentException for them.
        spec.maxSelectable = Math.max(1, maxSelectable);
        return this;
    }

    /**
     * An ActivityInfo.SCREEN_ORIENTATION_* value for the picker screen.
     */
    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    /**
     * Thumbnail size as a part of the grid cell's size.
     */
    public SelectionCreator thumbnailScale(float scale) {
        // No range check here; Matisse throws unless the scale is in (0, 1].
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    /**
     * Not used: the stand-in has no camera entry.
     */
    public SelectionCreator capture(boolean enable) {
        return this;
    }

    /**
     * Not used: the stand-in has no camera entry.
     */
    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    /**
     * Not used: the stand-in lists pictures only.
     */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    /**
     * Not used: the stand-in returns the files as they are.
     */
    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    /**
     * Not used: the stand-in returns the files as they are.
     */
    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    /**
     * Not used: the stand-in has no preview screen.
     */
    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    /**
     * Opens the picker; its result comes to the activity or fragment of Matisse.from with this request code.
     */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        SelectionSpec.setInstance(spec);
        Intent intent = new Intent(activity, MatisseActivity.class);
        Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
