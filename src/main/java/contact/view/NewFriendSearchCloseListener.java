/*
 * Click listener that closes the NewFriendSearchActivity given at construction by calling its
 * finish() method on each click of its view.
 */
package contact.view;

import android.view.View;

import com.midaza.timchat.ui.modules.contact.NewFriendSearchActivity;

public final class NewFriendSearchCloseListener implements View.OnClickListener {
    public final NewFriendSearchActivity activity;

    public NewFriendSearchCloseListener(NewFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
