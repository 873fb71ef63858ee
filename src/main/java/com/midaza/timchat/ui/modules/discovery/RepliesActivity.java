/*
 * Shows one comment as a header with a like toggle, pages in its replies below it, and lets the
 * user post a new reply. The comment and an id arrive as intent extras written by start and read
 * in initData; initView binds the header and starts the first page load. Replies live in one
 * shared list that the adapter reads and a diff delegate snapshots, so paging appends with a full
 * redraw while the reload after posting is diffed against the snapshot. Every network call shows a
 * loading indicator and hides it in both its success and error callbacks.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.bean.Comment;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.base.BaseViewHolder;
import com.midaza.timchat.components.base.CommonDiffDelegate;

import i.r.a.c.discovery.DiscoveryApi;
import app.core.base.utils.LoadingUtils2;
import app.common.ui.DialogHelper;
import common.util.LayoutInflaterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情/回复页
 */
public class RepliesActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.reply_titlebar)
    public TitleBarLayout           mTitleBar;
    @BindView(R.id.reply_recycler_view)
    public RecyclerView             mRecyclerView;
    @BindView(R.id.reply_empty_layout)
    public EmptyLayout              mEmptyLayout;
    @BindView(R.id.reply_refresh_layout)
    public SmartRefreshLayout       mRefreshLayout;
    @BindView(R.id.reply_bottom_bar)
    public LinearLayout             mBottomBar;
    @BindView(R.id.reply_et_input)
    public EditText                 mEtComment;

    /**
     * Holder for the header comment, built over reply_header_view in the activity layout rather
     * than in the list; its like checkbox is the only one given a listener.
     */
    private ReplyViewHolder         headerHolder;

    /**
     * Passed as the first argument to the like and replies requests; sendReply uses only the
     * comment's own id.
     */
    private int                     commentId;
    private Comment                 comment;
    /**
     * Live reply list read by the adapter; loadComments clears it when loading page 1 and appends
     * to it on later pages.
     */
    private final List<Comment>     comments = new ArrayList<>();
    private RecyclerView.Adapter<ReplyViewHolder> adapter;
    /**
     * Keeps a copy of comments taken when the adapter is created and resynced after each update,
     * used as the old side of the diff.
     */
    private CommonDiffDelegate<Comment> diffDelegate;
    /**
     * Page to request next: starts at 1, is replaced by the server's next value after each
     * successful load, and is reset to 1 for a refresh.
     */
    private int                     page = 1;

    @OnClick({R.id.reply_tv_send})
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.reply_tv_send) {
            Editable editable = mEtComment.getText();
            // Whitespace-only input counts as empty, so a toast asks for text and no request is
            // sent.
            if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                ToastUtil.toastShortMessage(R.string.input_hint_reply);
                return;
            }

            DialogHelper.hideSoftInput(this);
            sendReply();
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void initView() {
        // 标题栏
        mTitleBar.setTitle(R.string.comment_details);
        mTitleBar.setOnLeftClickListener(view -> finish());
        headerHolder = new ReplyViewHolder(findViewById(R.id.reply_header_view));
        // Loading, liking and replying all read comment.getId(), so without a comment the page
        // closes at once.
        if (comment == null) {
            finish();
            return;
        }
        // Passing true shows the like checkbox with its state and count, which list rows hide.
        ReplyViewHolder.bindData(headerHolder, comment, true);
        headerHolder.mCbLike.setOnCheckedChangeListener(this);
        // Load-more passes refresh=false, so it continues from the current page and the new rows
        // are shown by a full redraw rather than a diff.
        mRefreshLayout.setOnLoadMoreListener(v -> loadComments(false));
        loadComments(false);
    }

    @Override
    public void initData() {
        final Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            commentId = arguments.getInt("extra_id");
            comment = arguments.getParcelable("extra_data");
        }
    }

    /**
     * 获取当前页面布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_replies;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // only react to user taps, not to programmatic state changes
        if (!buttonView.isPressed()) {
            return;
        }

        // The checkbox has already flipped when this runs; likeComment chooses the request from
        // the comment's stored state, not from isChecked, and flips the box back if the request
        // fails.
        likeComment(comment);
    }

    /**
     * Holder for one comment, used for the header and for each list row; its view fields are
     * filled by id lookup when it is constructed, and the nickname is drawn in fake bold.
     */
    public static class ReplyViewHolder extends BaseViewHolder {

        @BindView(R.id.reply_avatar)
        public SimpleDraweeView    mAvatar;
        @BindView(R.id.reply_tv_nickname)
        public TextView mNickname;
        @BindView(R.id.reply_cb_like)
        public CheckBox mCbLike;
        @BindView(R.id.reply_tv_message)
        public TextView mMessage;
        @BindView(R.id.reply_tv_time)
        public TextView mTime;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mNickname.getPaint().setFakeBoldText(true);
        }

        /**
         * isArticle picks the header style: true shows the like checkbox checked to the liked
         * state with the like count as its text, false hides it.
         */
        public static void bindData(ReplyViewHolder holder, Comment comment, boolean isArticle) {
            holder.bindComment(comment, isArticle);
        }

        private void bindComment(@NonNull Comment comment, boolean isArticle) {
            mAvatar.setImageURI(comment.getPic());
            mNickname.setText(comment.getNickname());
            mMessage.setText(comment.getContent());
            mTime.setText(LoadingUtils2.formatTime(comment.getCreateTime()));
            if (isArticle) {
                mCbLike.setVisibility(View.VISIBLE);
                mCbLike.setChecked(comment.isLiked());
                mCbLike.setText(String.valueOf(comment.getLikes()));
            } else {
                mCbLike.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the opposite of the stored like state and, on success, updates the local state and
     * count; e.g. a liked comment with 10 likes sends 2, becomes unliked with 9, and the box reads
     * "9". A network error or an unsuccessful result toggles the box back, and since that toggle
     * is not a user press, onCheckedChanged skips it.
     */
    private void likeComment(final Comment item) {
        showLoading();
        // 2 = unlike, 1 = like
        final int state = item.isLiked() ? 2 : 1;
        DiscoveryApi.updateCommentLike(commentId, comment.getId(), state, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                headerHolder.mCbLike.toggle();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    if (item.isLiked()) {
                        item.setLikedState(2);
                        item.setLikes(item.getLikes() - 1);
                    } else {
                        item.setLikedState(1);
                        item.setLikes(item.getLikes() + 1);
                    }
                    headerHolder.mCbLike.setText(String.valueOf(item.getLikes()));
                } else {
                    headerHolder.mCbLike.toggle();
                }
                // The server's message is shown whether the like succeeded or not.
                ToastUtil.toastLongMessage(result.msg);
            }
        });
    }

    private void loadComments(boolean refresh) {
        showLoading();
        // A refresh restarts from page 1; load-more keeps the page set by the last successful
        // response.
        if (refresh) {
            page = 1;
        }

        DiscoveryApi.getCommentReplies(commentId, comment.getId(), page, new SimpleCallBack<ResultsWrapper<Comment>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // Only loads past page 1 report a failed load-more to the refresh layout.
                if (page > 1) {
                    mRefreshLayout.finishLoadMore(false);
                }
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                updateEmptyState();
            }

            @Override
            public void onSuccess(ResultsWrapper<Comment> t) {
                hideLoading();
                if (t.isSuccess()) {
                    // Captured before page is overwritten by t.next below; otherwise a first page
                    // returning next=2 would be taken for page 2 and the old rows would not be
                    // cleared.
                    final boolean firstPage = page == 1;
                    // -1 marks the last page; any other next becomes the page to ask for. E.g.
                    // page 1 returning next=2 sets page to 2 and keeps load-more on, and a later
                    // response with next=-1 stops it.
                    if (t.next == -1) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore(true);
                        page = t.next;
                    }
                    mRefreshLayout.setEnableLoadMore(t.next >= 1);
                    if (firstPage) {
                        comments.clear();
                    }
                    comments.addAll(t.data);
                    // Only a refresh is diffed; the first load and load-more use a full redraw.
                    refreshAdapter(refresh);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                    ToastUtil.toastLongMessage(t.msg);
                }
                // Runs after every response, so an empty result or a failed first load shows the
                // empty layout.
                updateEmptyState();
            }
        });
    }

    private void sendReply() {
        showLoading();
        final String content = mEtComment.getText().toString().trim();
        // The text is trimmed before sending; onClick has already rejected empty input.
        DiscoveryApi.replyComment(comment.getId(), content, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    mEtComment.setText("");
                    // The input is cleared and replies reload from page 1 so the new reply
                    // appears, with the list change applied as a diff.
                    loadComments(true);
                }
            }
        });
    }

    /**
     * 静态方法打开此页面
     */
    public static void start(Context context, int id, Comment data) {
        // These extra keys must match the ones read in initData; data travels as a Parcelable.
        Intent intent = new Intent(context, RepliesActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }

    private void refreshAdapter(boolean refresh) {
        // The adapter and diff delegate are created on the first load; setting the adapter shows
        // the rows already in comments, so this pass needs no notify.
        if (adapter == null) {
            adapter = new RecyclerView.Adapter<ReplyViewHolder>() {

                @Override
                public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
                    final Comment item = comments.get(position);
                    ReplyViewHolder.bindData(holder, item, false);
                }
                
                @NonNull
                @Override
                public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    final View itemView = LayoutInflaterUtils.inflate(parent, R.layout.item_reply);
                    return new ReplyViewHolder(itemView);
                }

                @Override
                public int getItemCount() {
                    return comments.size();
                }
            };
            mRecyclerView.setAdapter(adapter);

            // The delegate compares a copy of comments, as the old list, with the live list as the
            // new one; two rows count as the same item when their ids are equal.
            diffDelegate = new CommonDiffDelegate<Comment>(new ArrayList<>(comments),comments) {
                @Override
                public boolean isSameItem(@NonNull Comment oldItem, @NonNull Comment newItem) {
                    return oldItem.getId() == newItem.getId();
                }
            };
        } else {
            // After dispatching the diff or redrawing, the snapshot is synced to the live list so
            // the next diff starts from what is shown now.
            if (refresh) {
                // false turns off move detection, so reordered rows are dispatched as removals and
                // inserts.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffDelegate,false);
                diffResult.dispatchUpdatesTo(adapter);
                diffDelegate.updateOldList();
            } else {
                adapter.notifyDataSetChanged();
                diffDelegate.updateOldList();
            }
        }
    }

    private void updateEmptyState() {
        if (comments.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            // The list is hidden and the empty layout is shown, also given the bottom bar's height
            // negated.
            mEmptyLayout.setVisible(true, true, -mBottomBar.getHeight());
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisible(false);
        }
    }
}
