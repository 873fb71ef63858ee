/*
 * Click listener that calls finish() on the NewFriendActivity it holds whenever the view it is set
 * on is clicked.
 */
package contact.view;

import android.view.View;

import com.midaza.timchat.ui.modules.contact.NewFriendActivity;

public final class NewFriendCloseListener implements View.OnClickListener {
    public final NewFriendActivity activity;

    public NewFriendCloseListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
