package common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * Inflates a layout with a parent's layout params, without adding it to the parent.
 */
public class LayoutInflaterUtils {

    public static View inflate(Context context, @LayoutRes int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }
}
