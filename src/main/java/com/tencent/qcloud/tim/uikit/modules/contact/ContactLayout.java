package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import app.contact.listener.ContactSearchClickListener;

/**
 * The contacts screen: a title bar (its right icon is for the host), a search row and the list of
 * friends under the pinned entries.
 */
public class ContactLayout extends LinearLayout {
    private final TitleBarLayout mTitleBar;
    private final ContactListView mContactListView;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.contact_layout, this);
        mTitleBar = findViewById(R.id.contact_titlebar);
        mContactListView = findViewById(R.id.contact_listview);
        // A tap anywhere in the search row goes to the search listener, which gets this layout.
        findViewById(R.id.contact_search_root).setOnClickListener(new ContactSearchClickListener(this));
    }

    /**
     * Titles the screen and (re)loads the friends.
     */
    public void initDefault() {
        mTitleBar.setTitle(R.string.contact_title);
        // Only the icon is set here; its tap is for the host to handle through getTitleBar().
        mTitleBar.setRightIcon(R.drawable.contact_add);
        // The left icon is hidden, so the bar has no back action on this screen.
        mTitleBar.getLeftIcon().setVisibility(GONE);
        // Rebuilds the tabs and refetches the friends, so calling initDefault again refreshes the
        // screen.
        mContactListView.loadDataSource();
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public ContactListView getContactListView() {
        return mContactListView;
    }
}
