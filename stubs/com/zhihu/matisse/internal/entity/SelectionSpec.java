// Stand-in for Matisse's SelectionSpec (com.zhihu.matisse 0.5.x, not served): the options of the picker that
// SelectionCreator.forResult opens last.
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec current = new SelectionSpec();

    public Set<MimeType> mimeTypes = MimeType.ofImage();
    public int themeId;
    public boolean countable;
    public int maxSelectable = 1;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5F;
    public ImageEngine imageEngine;

    public static SelectionSpec getInstance() {
        return current;
    }

    /**
     * Each creator's spec replaces the shared one here; Matisse keeps one instance that each
     * creator clears.
     */
    public static void setInstance(SelectionSpec spec) {
        current = spec;
    }

    public boolean accepts(String fileName) {
        for (MimeType type : mimeTypes) {
            if (type.matches(fileName)) {
                return true;
            }
        }
        return false;
    }
}
