package common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Inflates a layout with a parent's layout params, without adding it to the parent.
 */
public class LayoutInflaterUtils {

    public static View inflate(Context context, @LayoutRes int layoutId, ViewGroup root) {
        // attachToRoot is false: root only supplies layout params, and the caller adds the view,
        // as RecyclerView requires for its rows.
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    public static View inflate(ViewGroup parent, @LayoutRes int layoutId) {
        return inflate(parent.getContext(), layoutId, parent);
    }

    /**
     * Makes the decoration the list's only one, so that binding a row again does not stack them.
     */
    public static void setItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {
        // Removes every decoration, including those added elsewhere.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(decoration);
    }
}
