/*
 * Load-more listener that makes the contact list view load its data source when the user pulls to
 * load more. The RefreshLayout argument is ignored, so this listener does not end the load-more
 * state.
 */
package app.contact.listener;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Package app.contact.listener.
 */

public final class ContactListRefreshListener implements OnLoadMoreListener {
    public final ContactListView contactListLayout;
    public ContactListRefreshListener(ContactListView contactListLayout){
        this.contactListLayout = contactListLayout;
    }
    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
       this.contactListLayout.loadDataSource();
    }
}
