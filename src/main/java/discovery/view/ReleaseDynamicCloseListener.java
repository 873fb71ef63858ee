/*
 * Click listener that finishes the ReleaseDynamicActivity it was constructed with whenever the
 * view it is registered on is clicked.
 */
package discovery.view;

import android.view.View;

import com.midaza.timchat.ui.modules.discovery.ReleaseDynamicActivity;

public final class ReleaseDynamicCloseListener implements View.OnClickListener {
    public final ReleaseDynamicActivity activity;

    public ReleaseDynamicCloseListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
