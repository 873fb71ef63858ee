/*
 * Click listener that finishes the GroupNotificationActivity passed to its constructor each time
 * the view it is attached to is clicked.
 */
package contact.view;

import android.view.View;

import com.midaza.timchat.ui.modules.contact.GroupNotificationActivity;

public final class GroupNotificationCloseListener implements View.OnClickListener {
    public final GroupNotificationActivity activity;

    public GroupNotificationCloseListener(GroupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
