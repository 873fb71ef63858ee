/*
 * Click listener that closes the GroupNoticeSearchActivity it was built with by calling finish()
 * on it whenever the attached view is clicked.
 */
package contact.view;

import android.view.View;

import com.midaza.timchat.ui.modules.contact.GroupNoticeSearchActivity;

public final class GroupNoticeSearchCloseListener implements View.OnClickListener {
    public final GroupNoticeSearchActivity activity;

    public GroupNoticeSearchCloseListener(GroupNoticeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
