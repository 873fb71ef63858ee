package common.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Text of a view that is shown only when there is some.
 */
public class TextViewUtils {

    /**
     * Sets the text, and hides the view when the text is empty.
     */
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // GONE rather than INVISIBLE, so an empty view takes no space. Null counts as empty.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
