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
        // With nothing focused, the decor view's window token closes the keyboard just as well.
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and shows the soft keyboard for it.
     */
    public static void showSoftInput(Activity activity, View view) {
        if (view != null) {
            showSoftInput(view);
        }
    }

    /**
     * Focuses the view and shows the soft keyboard for it, e.g. when its field is tapped.
     */
    public static void showSoftInput(View view) {
        // The input method serves only the focused view, so focus comes first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // An implicit request, which the system may decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the soft keyboard for the activity's focused field, if any.
     */
    public static void show(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            showSoftInput(activity, focus);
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
        // getDecorView builds the decor if needed, so null comes only when the activity has no
        // window.
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        return decor instanceof ViewGroup ? (ViewGroup) decor : null;
    }
}
