package im.chat.app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.midaza.timchat.R;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * The offer of a newer version of the app.
 */
public final class UpgradeUtils {
    /** The upgrade state of a version that must be installed: the offer cannot be put off. */
    private static final String FORCED = "1";

    private UpgradeUtils() {
    }

    /**
     * Shows the new version and what it brings; "update now" opens its download link.
     */
    public static void showUpgradeDialog(Activity activity, String upgradeState, String versionName, String content, String url) {
        // A finishing activity can no longer show a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any other state, null included, makes the offer optional.
        boolean forced = FORCED.equals(upgradeState);
        String text = activity.getString(R.string.upgrade_title, versionName);
        if (content != null && !content.isEmpty()) {
            text += "\n" + content;
        }
        // When forced, neither a back press nor an outside tap dismisses the dialog.
        TUIKitDialog dialog = new TUIKitDialog(activity).builder()
                .setCancelable(!forced)
                .setCancelOutside(!forced)
                .setTitle(text)
                .setPositiveButton(activity.getString(R.string.upgrade_now), v -> download(activity, url));
        // Only an optional offer gets a "later" button.
        if (!forced) {
            dialog.setNegativeButton(activity.getString(R.string.upgrade_later), null);
        }
        dialog.show();
    }

    private static void download(Activity activity, String url) {
        try {
            // Opens the link in whatever app handles it, usually a browser.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no app to open the link, the toast shows the URL itself.
            ToastUtil.toastShortMessage(url);
        }
    }
}
