/*
 * Shows one post with its paged comments. The intent carries only the post's id and its row
 * position in the feed. reload resets paging to page 1 and fetches both the post and the first
 * comment page; it runs at setup, on pull-to-refresh, on return to the screen and after a comment
 * is sent. Load-more appends later pages, advancing page from the server's next value. A refused
 * or empty post fetch closes the screen; the row position is used only in the events sent to the
 * feed.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.bean.Comment;
import com.midaza.timchat.bean.Dynamic;
import com.midaza.timchat.components.base.BaseActivity;

import app.common.ui.DialogHelper;
import app.core.base.ui.adapter.listener.OnItemClickListener;
import discovery.view.DynamicViewHolder;
import i.r.a.c.discovery.DiscoveryApi;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One post with its comments: write a comment, like a comment, open a comment's replies, delete
 * one's own post. Changes ask the feed to reload the post's row (event 1027).
 */
public class DynamicDetailsActivity extends BaseActivity implements OnItemClickListener<Comment> {

    private SmartRefreshLayout mRefreshLayout;
    private EditText mEtComment;
    private DynamicViewHolder dynamicHolder;
    private CommentAdapter adapter;
    private final List<Comment> comments = new ArrayList<>();
    /**
     * The post's id from the intent; 0 when the extra is missing.
     */
    private int dynamicId;
    /**
     * The post's row in the feed, passed back in reload events; it is not used to fetch anything.
     */
    private int position;
    /**
     * The comment page the next load asks for; page 1 replaces the list, while later pages are
     * appended.
     */
    private int page = 1;

    /**
     * Only the id and row travel in the intent; the post itself is fetched again, so this screen
     * shows the server's current state.
     */
    public static void start(Context context, Dynamic dynamic, int position) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("extra_id", dynamic.getId());
        intent.putExtra("extra_position", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    public void initData() {
        dynamicId = getIntent().getIntExtra("extra_id", 0);
        position = getIntent().getIntExtra("extra_position", 0);
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.details_titlebar);
        titleBar.setTitle(R.string.dynamic_details);
        titleBar.setOnLeftClickListener(view -> finish());
        dynamicHolder = new DynamicViewHolder(this, findViewById(R.id.details_dynamic));
        // The post's like box only shows its state here.
        dynamicHolder.likeBox.setClickable(false);
        // The delete button's visibility is decided in loadDynamic once the post's owner is known.
        dynamicHolder.deleteButton.setOnClickListener(view -> deleteDynamic());

        adapter = new CommentAdapter(this);
        adapter.setComments(comments);
        adapter.setListener(this);
        RecyclerView recyclerView = findViewById(R.id.details_comments);
        recyclerView.setAdapter(adapter);
        mRefreshLayout = findViewById(R.id.details_refresh_layout);
        // Pull-to-refresh reloads everything from page 1, while load-more only asks for the next
        // comment page.
        mRefreshLayout.setOnRefreshListener(layout -> reload());
        mRefreshLayout.setOnLoadMoreListener(layout -> loadComments());
        mEtComment = findViewById(R.id.details_et_comment);
        findViewById(R.id.details_tv_send).setOnClickListener(view -> sendComment());
        reload();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from a comment's replies: their counts may have changed.
        reload();
    }

    /**
     * page must be reset before loadComments, because loadComments reads it to pick the page and
     * clears the list only for page 1.
     */
    private void reload() {
        page = 1;
        loadDynamic();
        loadComments();
    }

    private void loadDynamic() {
        DiscoveryApi.getDynamicDetail(dynamicId, new SimpleCallBack<ResultWrapper<Dynamic>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<Dynamic> result) {
                if (!result.isSuccess() || result.data == null) {
                    // The post is gone (deleted) or may not be seen.
                    ToastUtil.toastLongMessage(result.msg);
                    finish();
                    return;
                }
                Dynamic dynamic = result.data;
                dynamicHolder.bind(dynamic);
                // The post counts as the user's own when its user id equals the signed-in
                // account's id; only then is delete shown.
                boolean own = TextUtils.equals(dynamic.getUserId(), AccountManager.instance().getUserId());
                dynamicHolder.deleteButton.setVisibility(own ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void loadComments() {
        // The page is captured at request time, so the answer is handled by the page it asked for
        // even if a reload resets page meanwhile. Example: load-more asks for page 2 and a refresh
        // then sets page to 1; the page 2 answer still appends rather than clears.
        final int requested = page;
        DiscoveryApi.getComments(dynamicId, requested, new SimpleCallBack<ResultsWrapper<Comment>>() {
            @Override
            public void onError(ApiException e) {
                // Both indicators are stopped, since this request may have come from either a
                // refresh or a load-more.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultsWrapper<Comment> result) {
                mRefreshLayout.finishRefresh(result.isSuccess());
                if (!result.isSuccess()) {
                    mRefreshLayout.finishLoadMore(false);
                    ToastUtil.toastLongMessage(result.msg);
                    return;
                }
                // Only a first-page answer clears the list; later pages are appended to it.
                if (requested == 1) {
                    comments.clear();
                }
                comments.addAll(result.data);
                adapter.notifyDataSetChanged();
                // On the last page load-more is turned off; otherwise page moves to the server's
                // next, e.g. after page 1 with next 2, the next load-more asks for page 2.
                if (result.isLast()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                    page = result.next;
                }
            }
        });
    }

    private void sendComment() {
        // The text is trimmed; a blank comment is refused before any request is sent.
        final String content = mEtComment.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_comment);
            return;
        }
        DialogHelper.hideSoftInput(this);
        showLoading();
        DiscoveryApi.updateComment(dynamicId, content, new SimpleCallBack<BaseResult>() {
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
                    // After a sent comment the input is emptied and everything is reloaded from
                    // page 1, so the new comment shows; the event lets the feed refresh the same
                    // post's row.
                    reload();
                    EventBus.getDefault().post(MessageEvent.obtain(EventConstants.CODE_RELOAD_DYNAMIC_ITEM, position));
                }
            }
        });
    }

    private void deleteDynamic() {
        showLoading();
        DiscoveryApi.deleteDynamic(dynamicId, new SimpleCallBack<BaseResult>() {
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
                    // The event is posted before finish, so the feed refreshes the deleted post's
                    // row.
                    EventBus.getDefault().post(MessageEvent.obtain(EventConstants.CODE_RELOAD_DYNAMIC_ITEM, position));
                    finish();
                }
            }
        });
    }

    /**
     * Taps in a comment row: the like box likes or unlikes it, its text or its reply count opens
     * its replies.
     */
    @Override
    public void onItemClick(View view, Comment comment, int position) {
        // Taps are told apart by the tapped view's id; a tap on any other view of the row does
        // nothing.
        int id = view.getId();
        if (id == R.id.comment_cb_like) {
            likeComment(comment, position);
        } else if (id == R.id.comment_tv_content || id == R.id.comment_tv_replies_more) {
            // When the replies screen closes, onRestart reloads this screen so any changes show.
            RepliesActivity.start(this, dynamicId, comment);
        }
    }

    /**
     * position is the row's adapter position at the time of the tap; it is used to redraw that row
     * once the answer comes.
     */
    private void likeComment(final Comment comment, final int position) {
        // 1 likes, 2 takes the like back
        final int type = comment.isLiked() ? 2 : 1;
        DiscoveryApi.updateCommentLike(dynamicId, comment.getId(), type, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // On a failed request the row is redrawn from the unchanged comment, so a like box
                // toggled by the tap shows the stored state again.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onSuccess(BaseResult result) {
                if (result.isSuccess()) {
                    // On success the stored state and count follow the request type. Example: a
                    // comment with 5 likes and no like from the user sends type 1 and then shows
                    // 6; tapping again sends type 2 and brings it back to 5.
                    comment.setLikedState(type);
                    comment.setLikes(comment.getLikes() + (type == 1 ? 1 : -1));
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
                // The row shows the stored state: the new one, or the old one after a refusal.
                adapter.notifyItemChanged(position);
            }
        });
    }
}
