/*
 * On click, opens the search screen through RouteDistributor with the contact layout's context and
 * the fixed arguments 3 and 1. The clicked view is ignored.
 */
package app.contact.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;

/**
 * Package app.contact.listener.
 */

public final class ContactSearchClickListener implements View.OnClickListener {
    public final ContactLayout contactLayout;
    public ContactSearchClickListener(ContactLayout contactLayout){
        this.contactLayout=contactLayout;
    }

    @Override
    public final void onClick(View v) {
        RouteDistributor.navigateToSearch(contactLayout.getContext(), 3, 1);
    }
}
