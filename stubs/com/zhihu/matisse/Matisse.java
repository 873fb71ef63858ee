// Stand-in for the Matisse image picker (com.zhihu.matisse 0.5.x for androidx, not served by any registry):
// Matisse.from(..).choose(..)...forResult(code) opens MatisseActivity, a grid of the device's pictures;
// obtainPathResult reads the picked paths from its result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    /**
     * The picker's result goes to the fragment's onActivityResult.
     */
    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    /**
     * @param mediaTypeExclusive not used: the stand-in only lists pictures
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * The picked file paths in the order they were ticked; empty when there are none.
     */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null
                : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return paths != null ? paths : new ArrayList<>();
    }

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }
}
