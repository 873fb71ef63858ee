package app.contact.listener;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactListLayout;

import i.p.a.b.b.j_2;
import i.p.a.b.f.b;

/**
 * Package app.contact.listener.
 */

public final class ContactListRefreshListener implements b {
    public final ContactListLayout contactListLayout;
    public ContactListRefreshListener(ContactListLayout contactListLayout){
        this.contactListLayout = contactListLayout;
    }
    @Override
    public final void g(j_2 refreshLayout) {
       // Every g callback reloads the contact list through loadDataSource, whatever state
       // refreshLayout is in.
       this.contactListLayout.loadDataSource();
    }
}
