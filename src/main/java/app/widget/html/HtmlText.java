/*
 * Holds an HTML string, and into parses it into spans and sets them on a TextView whose links
 * respond to taps.
 */
package app.widget.html;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * An HTML text shown in a TextView, with its links tappable: HtmlText.from(html).into(view).
 */
public class HtmlText {
    private final String html;

    private HtmlText(String html) {
        this.html = html;
    }

    public static HtmlText from(String html) {
        return new HtmlText(html);
    }

    public void into(TextView view) {
        String source = html == null ? "" : html;
        Spanned text;
        // Android N and newer take the mode flag; older releases have only the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(source);
        }
        view.setText(text);
        // Without a movement method, the link spans show but do not react to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
