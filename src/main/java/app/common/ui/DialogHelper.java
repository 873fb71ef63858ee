package app.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and window roots for dialogs and popups.
 */
public class DialogHelper {

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The activity's content view (android.R.id.content).
     */
    public static ViewGroup getContentRoot(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The activity window's decor view, or null when the window has none yet.
     */
    public static ViewGroup getDecorRoot(Activity activity) {
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        return decor instanceof ViewGroup ? (ViewGroup) decor : null;
    }
}
