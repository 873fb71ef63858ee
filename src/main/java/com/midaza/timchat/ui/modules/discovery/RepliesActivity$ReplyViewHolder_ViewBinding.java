/*
 * Fills the five view fields of a RepliesActivity.ReplyViewHolder by looking each one up by id in
 * the given row view, and unbind sets them back to null so the holder no longer keeps those views.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midaza.timchat.R;

public class RepliesActivity$ReplyViewHolder_ViewBinding implements Unbinder {
    private RepliesActivity.ReplyViewHolder target;

    @UiThread
    public RepliesActivity$ReplyViewHolder_ViewBinding(RepliesActivity.ReplyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is absent from source or
        // the view has another type, so every row layout must contain all five ids.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.reply_avatar, "field 'mAvatar'", SimpleDraweeView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.reply_tv_nickname, "field 'mNickname'", TextView.class);
        target.mCbLike = Utils.findRequiredViewAsType(source, R.id.reply_cb_like, "field 'mCbLike'", CheckBox.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.reply_tv_message, "field 'mMessage'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.reply_tv_time, "field 'mTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepliesActivity.ReplyViewHolder target = this.target;
        // Clearing target first makes a second unbind call fail instead of quietly nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mNickname = null;
        target.mCbLike = null;
        target.mMessage = null;
        target.mTime = null;
    }
}
