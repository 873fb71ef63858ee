/*
 * Click listener that calls finish() on its stored RepliesActivity each time the view it listens
 * to gets clicked.
 */
package discovery.view;

import android.view.View;

import com.midaza.timchat.ui.modules.discovery.RepliesActivity;

public final class RepliesCloseListener implements View.OnClickListener {
    public final RepliesActivity activity;

    public RepliesCloseListener(RepliesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
