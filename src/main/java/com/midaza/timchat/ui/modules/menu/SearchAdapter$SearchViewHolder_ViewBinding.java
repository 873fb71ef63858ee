/*
 * Connects a search list row's views to the public fields of SearchAdapter.SearchViewHolder and
 * later releases them. The constructor looks each view up by id inside the row and assigns it.
 * unbind drops the holder reference and nulls the same four fields, so it can run only once.
 */
package com.midaza.timchat.ui.modules.menu;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

public class SearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
    private SearchAdapter.SearchViewHolder target;

    @UiThread
    public SearchAdapter$SearchViewHolder_ViewBinding(SearchAdapter.SearchViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent from the row or the
        // view has another type, so removing one of these ids breaks at bind time.
        target.mContentView = Utils.findRequiredView(source, R.id.item_search_content, "field 'mContentView'");
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_search_avatar, "field 'mAvatar'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.item_search_tv_name, "field 'mTvName'", TextView.class);
        target.box_select = Utils.findRequiredViewAsType(source, R.id.item_search_check_box, "field 'box_select'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAdapter.SearchViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
        target.mAvatar = null;
        target.mTvName = null;
        target.box_select = null;
    }
}
