/*
 * Lists comments, each row showing avatar, nickname, like count and state, formatted time, content
 * and a nested list of replies. onBindViewHolder fills a CommentViewHolder and keeps a per-holder
 * nested BaseRVAdapter for the replies, reusing it only while it still points at the same reply
 * list. Like, content, avatar and "more replies" taps all go to one OnItemClickListener set
 * through setListener, which receives the tapped view, the comment and its position. setComments
 * swaps in a new list and redraws every row.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midaza.timchat.R;
import com.midaza.timchat.bean.Comment;
import com.midaza.timchat.components.base.BaseRVAdapter;
import com.midaza.timchat.components.base.BaseViewHolder;

import app.image.ImageLoaderUtils;
import app.core.base.ui.adapter.listener.OnItemClickListener;
import app.core.base.utils.LoadingUtils2;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * Public and replaced by reference in setComments, so callers may share this list; it must
     * stay non-null because getItemCount reads its size.
     */
    @NonNull
    public List<Comment> comments = new ArrayList<>();

    public final Context context;
    private OnItemClickListener<Comment> listener;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_comment, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        final Comment item = comments.get(position);
        // Adding "" turns whatever getPic returns into a String, so a null picture becomes the
        // text "null".
        ImageLoaderUtils.loadRoundedWithError(context, item.getPic() + "", holder.avatar, 7);
        holder.nickname.setText(item.getNickname());
        holder.likeCheckBox.setText(String.valueOf(item.getLikes()));
        holder.likeCheckBox.setChecked(item.isLiked());
        holder.timeText.setText(LoadingUtils2.formatTime(item.getCreateTime()));
        holder.content.setText(item.getContent());

        // The count drives the widgets apart from the reply list itself: with 3 replies the
        // counter reads 共3条回复 and the nested list shows; with exactly 1 the list shows but the
        // counter is hidden; with 0 both are hidden.
        int replies = item.getReplies();
        if (replies > 1) {
            holder.moreRepliesText.setText("共" + replies + "条回复");
            holder.moreRepliesText.setVisibility(View.VISIBLE);
        } else {
            holder.moreRepliesText.setVisibility(View.GONE);
        }

        if (replies == 0) {
            holder.repliesLayout.setVisibility(View.GONE);
        } else {
            holder.repliesLayout.setVisibility(View.VISIBLE);
            // The nested adapter reads the reply list it was made with, so a holder reused for
            // another comment gets a new one.
            if (holder.repliesAdapter == null || holder.repliesAdapter.dataList != item.getReplyList()) {
                holder.repliesAdapter = new BaseRVAdapter<Comment>(context, item.getReplyList()) {
                    @Override
                    public void bindItem(BaseViewHolder holder, int position) {
                        Comment comment = getItem(position);
                        holder.getTextView(R.id.item_reply_tv_nick).setText(comment.getNickname());
                        holder.getTextView(R.id.item_reply_tv_content).setText(comment.getContent());
                    }

                    @Override
                    public int getItemLayoutId(int viewType) {
                        return R.layout.item_comment_reply;
                    }
                };
                holder.repliesRecycler.setAdapter(holder.repliesAdapter);
            } else {
                // Same list as before, so the existing adapter is kept and only redrawn in case
                // its replies changed.
                holder.repliesAdapter.notifyDataSetChanged();
            }
        }

        // Listeners are reattached on every bind so they carry this row's item and position rather
        // than those of an earlier comment the recycled holder showed.
        holder.likeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onLikeChanged(item, position, buttonView, isChecked));
        holder.content.setOnClickListener(view -> onContentClick(item, position, view));
        holder.avatar.setOnClickListener(view -> onAvatarClick(item, position, view));
        holder.moreRepliesText.setOnClickListener(view -> onMoreRepliesClick(item, position, view));
    }

    /**
     * All four handlers forward to one listener, which can tell a like from a content, avatar or
     * more-replies tap only by the view it receives.
     */
    private void onLikeChanged(Comment comment, int position, CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only for a user tap, so setChecked calls made while binding a recycled
        // row never report a like to the listener.
        if (buttonView.isPressed()) {
            if (listener != null) {
                listener.onItemClick(buttonView, comment, position);
            }
        }
    }

    private void onContentClick(Comment comment, int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, comment, position);
        }
    }

    private void onMoreRepliesClick(Comment comment, int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, comment, position);
        }
    }

    private void onAvatarClick(Comment comment, int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, comment, position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only top-level comments; replies are counted by each row's nested adapter.
        return comments.size();
    }


    /**
     * @param comments 评论列表
     */
    public void setComments(List<Comment> comments) {
        // The list is kept, not copied, and every row is redrawn; passing null makes getItemCount
        // throw.
        this.comments = comments;
        notifyDataSetChanged();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stays null until a comment with at least one reply is bound to this holder, then is
         * replaced whenever the reply list changes.
         */
        public BaseRVAdapter<Comment> repliesAdapter;
        public final SimpleDraweeView avatar;
        public final TextView nickname;
        public final CheckBox likeCheckBox;
        public final TextView content;
        public final ConstraintLayout repliesLayout;
        public final RecyclerView repliesRecycler;
        public final TextView moreRepliesText;
        public final TextView timeText;

        /**
         * Views are looked up once per holder and reused for every comment bound to it.
         */
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.comment_sdv_avatar);
            nickname = (TextView) itemView.findViewById(R.id.comment_tv_nickname);
            likeCheckBox = (CheckBox) itemView.findViewById(R.id.comment_cb_like);
            content = (TextView) itemView.findViewById(R.id.comment_tv_content);
            repliesLayout = (ConstraintLayout) itemView.findViewById(R.id.comment_replies_layout);
            repliesRecycler = (RecyclerView) itemView.findViewById(R.id.comment_rv_replies);
            moreRepliesText = (TextView) itemView.findViewById(R.id.comment_tv_replies_more);
            timeText = (TextView) itemView.findViewById(R.id.comment_tv_time);

            // The nickname is bolded through its Paint once here instead of on every bind.
            nickname.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops all forwarding because
     * every handler checks for it first.
     */
    public void setListener(OnItemClickListener<Comment> listener) {
        this.listener = listener;
    }
}
