/*
 * Click listener holding a MyGroupsActivity and calling finish() on it when its view is clicked,
 * closing that screen.
 */
package contact.view;

import android.view.View;

import com.midaza.timchat.ui.modules.contact.MyGroupsActivity;

public final class MyGroupsCloseListener implements View.OnClickListener {
    public final MyGroupsActivity activity;

    public MyGroupsCloseListener(MyGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
