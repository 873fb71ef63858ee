/*
 * Shows a scrolling feed of Dynamic posts, either the current account's own (empty user id) or
 * another user's, under a list header with avatar, nickname and background image. initViews sets
 * up the title bar, header and MomentsAdapter, then loads profile info and page 1. Pull-to-refresh
 * and load-more call loadDynamics, which keeps the next page in pageIndex and fills the shared
 * dynamics list that the adapter renders. A scroll listener fades the title bar in as the header
 * scrolls away, and EventBus events set refreshSignal, whose observer starts an automatic refresh.
 * On the own feed, tapping the background opens a Matisse picker, and the picked image is uploaded
 * as the new header background.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.lifecycle.LiveBoolean;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.bean.Dynamic;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.base.BaseFragment;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;

import app.base.common.util.DimensionUtils;
import common.util.LayoutInflaterUtils;
import app.base.common.graphics.ColorUtils;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import app.core.base.ui.adapter.listener.OnItemClickListener;
import com.midaza.timchat.components.picker.PickerImageEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import i.r.a.c.discovery.DiscoveryApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends BaseFragment implements OnItemClickListener<Dynamic>, View.OnClickListener {
    /**
     * Key passed to getCustomInfo on a list response to read another user's header background URL.
     */
    private static final String DYNAMIC_BG_KEY = "dongtaibeijing";
    /**
     * Like action sent to the server to remove a like; 1 is sent to add one.
     */
    private static final int LIKE_CANCEL_ACTION = 2;
    /**
     * 标题栏颜色
     */
    private int titleBarColor = 0xffffff;
    /**
     * True once the title bar has been put in its solid state, so the scroll listener does not
     * reapply it on every scroll event while the header stays hidden.
     */
    private boolean titleBarReset = false;
    @BindView(R.id.discovery_header_bg)
    public SimpleDraweeView mHeaderBg;
    @BindView(R.id.discovery_moments)
    public RecyclerView mRecyclerView;
    @BindView(R.id.discovery_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    public TextView topBg;
    @BindView(R.id.discovery_empty_layout)
    public EmptyLayout mEmptyLayout;
    public SimpleDraweeView myAvatar;
    public TextView myNickname;
    @BindView(R.id.discovery_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.discovery_station_view)
    public View mStationView;
    /**
     * 朋友圈数据列表
     */
    private List<Dynamic> dynamics = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private MomentsAdapter adapter;
    /**
     * 当前拉取的页码
     */
    private int pageIndex = 1;
    public View topDivider;
    /**
     * 是否是查看自己的朋友圈
     */
    private boolean isOwnProfile;
    /**
     * 查看自己的朋友圈时，是否隐藏左上角返回按钮
     */
    private boolean applyFragmentState;
    private String userId;
    /**
     * Set true by EventBus events; the observer registered in initListener turns a true value into
     * one auto-refresh.
     */
    private final LiveBoolean refreshSignal = new LiveBoolean();
    /**
     * Measured title bar height; while the header's measured top stays above it, the title bar is
     * still fading.
     */
    private int titleBarHeight;
    /**
     * Scroll distance over which the title bar goes from transparent to opaque: header size minus
     * title bar height.
     */
    private int parallaxHeight;

    /**
     * Pass a null or empty userId for the own feed; applyFragmentState true hides the back button
     * on the own feed.
     */
    public static DiscoveryFragment newInstance(String userId, boolean applyFragmentState) {
        Bundle args = new Bundle();
        args.putString("extra_user_id", userId);
        args.putBoolean("extra_apply_fragment_state", applyFragmentState);
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets sticky refresh events posted earlier be delivered right
        // away, setting refreshSignal.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFirstVisible() {
        // initViews branches on isOwnProfile and applyFragmentState, so both are read from the
        // arguments here; without arguments both stay false and userId stays null.
        if (getArguments() != null) {
            userId = getArguments().getString("extra_user_id");
            isOwnProfile = TextUtils.isEmpty(userId);
            applyFragmentState = getArguments().getBoolean("extra_apply_fragment_state", false);
        }
    }

    @Override
    public void initViews() {
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        // Own feed with applyFragmentState: no back button, only the new-post icon. Own feed
        // without it: back plus new-post. Another user's feed: back only.
        if (isOwnProfile && applyFragmentState) {
            mTitleBar.getLeftIcon().setVisibility(View.GONE);
            mTitleBar.setRightIcon(R.drawable.icon_new_moment);
            mTitleBar.setOnRightClickListener(v -> openReleaseDynamic());
        } else if (isOwnProfile && !applyFragmentState) {
            mTitleBar.setLeftIcon(R.drawable.vd_icon_back_white);
            mTitleBar.setOnLeftClickListener(v -> activity.finish());
            mTitleBar.setRightIcon(R.drawable.icon_new_moment);
            mTitleBar.setOnRightClickListener(v -> openReleaseDynamic());
        } else {
            mTitleBar.setLeftIcon(R.drawable.vd_icon_back_white);
            mTitleBar.setOnLeftClickListener(v -> activity.finish());
        }

        int headerSize = DimensionUtils.getDimen(R.dimen.discovery_header_size);
        // Measuring with zero (UNSPECIFIED) specs gives the title bar a height before any layout
        // pass, which the parallax math below needs.
        mTitleBar.measure(0, 0);

        titleBarHeight = mTitleBar.getMeasuredHeight();

        // Example: a 300px header and a 100px title bar give a 200px fade distance.
        parallaxHeight = headerSize - titleBarHeight;
        Log.i(logTag, "initView: ParallaxHeight = " + parallaxHeight);

        layoutManager = new LinearLayoutManager(activity);
        // Row views go back to the shared pool when the RecyclerView is detached.
        layoutManager.setRecycleChildrenOnDetach(true);

        mRecyclerView.setLayoutManager(layoutManager);

        // Header views are found on this inflated layout rather than bound, since they live inside
        // the list and not in the fragment layout.
        View header = LayoutInflaterUtils.inflate(mRecyclerView, R.layout.layout_discovery_header);

        myAvatar = header.findViewById(R.id.discovery_my_avatar);
        myNickname = header.findViewById(R.id.discovery_my_nickname);
        topBg = header.findViewById(R.id.discovery_top_bg);
        topDivider = header.findViewById(R.id.discovery_top_divider);

        // The header is added before the adapter is attached, which puts it at adapter position 0;
        // the adapter's row refresh counts it.
        adapter = new MomentsAdapter((BaseActivity) getHostActivity(), dynamics, isOwnProfile);
        adapter.addHeader(header);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);


        // The listeners need the header views found above; the initial load passes
        // updateLayoutState true so the empty state is set as soon as page 1 arrives.
        initListener();
        loadUserInfo2();
        loadDynamics(true, true);

    }

    /**
     * 初始化监听
     */
    private void initListener() {
        myAvatar.setOnClickListener(this);
        topBg.setOnClickListener(this);

        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The background moves at half the pull offset for a parallax effect; the empty
                // layout follows the full offset and is reset to 0 in updateEmptyState.
                int offset2 = offset / 2;
                mHeaderBg.setTranslationY(offset2);
                mEmptyLayout.setTranslationY(offset);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both finish callbacks below call updateEmptyState, so refresh and load-more pass
                // updateLayoutState false to avoid doing it twice.
                DiscoveryFragment.this.loadDynamics(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                DiscoveryFragment.this.loadDynamics(true, false);
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                DiscoveryFragment.this.updateEmptyState(success);
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                DiscoveryFragment.this.updateEmptyState(success);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int calcHeaderHeight = N();
                if (calcHeaderHeight > titleBarHeight) {
                    // Example with titleBarHeight 100 and parallaxHeight 200: a top of 300 gives
                    // alpha 0 (transparent bar), 200 gives 0.5, and at or below 100 the else
                    // branch makes the bar opaque.
                    float alpha = 1F - ((float) (calcHeaderHeight - titleBarHeight) * 1F / parallaxHeight);
                    // Icon tint mixed from white and black by alpha; applied only to the back icon
                    // on another user's feed.
                    int middleColor = ColorUtils.blend(0xFFFFFFFF, 0xFF000000, alpha);
                    mTitleBar.getRightIcon().getDrawable();
                    if (!isOwnProfile) {
                        mTitleBar.getLeftIcon().getDrawable().setTint(middleColor);
                    }
                    // Alpha 0.5 becomes byte 127 in the top bits, giving a half-opaque white bar.
                    mTitleBar.setBackgroundColor(titleBarColor | ((int) (255F * alpha)) << 24);
                    topBg.setVisibility(alpha <= 1F ? View.VISIBLE : View.GONE);
                    mTitleBar.setClickable(alpha > 0F);
                    titleBarReset = false;
                } else if (!titleBarReset) {
                    mTitleBar.setBackgroundColor(0xFFFFFFFF);
                    topBg.setVisibility(View.GONE);
                    mTitleBar.setClickable(true);
                    titleBarReset = true;
                }
            }
        });

        refreshSignal.observe(this, refresh -> handleRefreshSignal(refresh));

    }

    private void handleRefreshSignal(Boolean refresh) {
        if (refresh) {
            // Reset to false so the stored value no longer asks for a refresh once this one has
            // started.
            refreshSignal.set(false);
            mRefreshLayout.autoRefresh();
        }
    }

    private void onReleaseClick(View view) {
        openReleaseDynamic();
    }

    private void onMomentMenuClick(View view) {
        openReleaseDynamic();
    }

    @Override
    public void onItemClick(View view, Dynamic dynamic, int position) {
        // Dispatches on which child view inside a row was clicked.
        switch (view.getId()) {
            case R.id.moment_cb_like:
                // A liked post sends LIKE_CANCEL_ACTION, otherwise 1; toggleLike stores this value
                // as the new liked state on success.
                int action = dynamic.isLiked() ? LIKE_CANCEL_ACTION : 1;
                DiscoveryFragment.this.toggleLike(view, dynamic, action, position);
                break;
            case R.id.moment_sdv_avatar:
                String currentUserId = AccountManager.instance().getUserId();

                // Tapping your own avatar opens your moments; any other author opens a profile
                // built from the post's author fields.
                if (TextUtils.equals(dynamic.getUserId(), currentUserId)) {
                    MomentsActivity.start(DiscoveryFragment.this.getHostActivity(), currentUserId);
                } else {
                    ContactItemBean latestFriend = new ContactItemBean(dynamic.getTxCode())
                            .setLocalId(dynamic.getUserId())
                            .setAvatarurl(dynamic.getPic())
                            .setNickname(dynamic.getNickname())
                            .setFriend(true);
                    ProfileActivity.start(DiscoveryFragment.this.getHostActivity(), latestFriend, 3);
                }
                break;
            case R.id.moment_ll_comment:
                DynamicDetailsActivity.start(DiscoveryFragment.this.getHostActivity(), dynamic, position);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the like change and, only on success, updates the Dynamic and the clicked CheckBox
     * directly instead of rebinding the row; view must be the moment_cb_like CheckBox.
     */
    private void toggleLike(View view, Dynamic dynamic, int likedState, int position) {
        DiscoveryApi.updateDynamicLike(dynamic.getId(), likedState, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                DiscoveryFragment.this.hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // The Dynamic is unchanged on error, so redrawing the row shows the stored like
                // state again.
                adapter.refreshItem(position);
            }

            @Override
            public void onSuccess(BaseResult t) {
                DiscoveryFragment.this.hideLoading();
                if (t.isSuccess()) {
                    dynamic.setLikedState(likedState);
                    int likeCount;
                    if (likedState == 1) {
                        likeCount = dynamic.getLikes() + 1;
                    } else {
                        likeCount = dynamic.getLikes() - 1;
                    }
                    // Example: unliking a post with 0 likes computes -1, which is clamped to 0.
                    dynamic.setLikes(Math.max(0, likeCount));

                    CheckBox checkBox = (CheckBox) view;
                    checkBox.setText(String.valueOf(dynamic.getLikes()));
                    checkBox.setChecked(dynamic.isLiked());
                } else {
                    ToastUtil.toastLongMessage(t.msg);
                }
            }
        });
    }

    /**
     * While the header (position 0) is the first visible item, returns the on-screen top of the
     * row at position 1, the first post below the header, or discovery_header_size when that row
     * is not laid out; returns 0 once the header has scrolled off.
     */
    private int N() {
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstItemPosition != 0) {
            return 0;
        }
        View header = layoutManager.findViewByPosition(firstItemPosition + 1);
        if (header != null) {
            return header.getTop();
        }
        return DimensionUtils.getDimen(R.dimen.discovery_header_size);
    }

    /**
     * 请求服务器拉取朋友圈列表
     */
    private void loadDynamics(boolean canFresh, boolean updateLayoutState) {
        // A refresh restarts at page 1; load-more keeps the page number the last response
        // returned.
        if (canFresh) {
            pageIndex = 1;
        }
        SimpleCallBack<ResultsWrapper<Dynamic>> simpleCallBack = new SimpleCallBack<ResultsWrapper<Dynamic>>() {
            @Override
            public void onError(ApiException e) {
                // pageIndex is read when the response arrives, so page 1 means a refresh is
                // finishing and any other page a load-more.
                if (pageIndex == 1) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                if (updateLayoutState) {
                    updateEmptyState(false);
                }
            }

            @Override
            public void onSuccess(ResultsWrapper<Dynamic> t) {
                List<Dynamic> newData = t.data;
                if (pageIndex == 1) {
                    // Cleared only on page 1, so a refresh replaces the list while later pages
                    // append to it.
                    dynamics.clear();
                    mRefreshLayout.finishRefresh(true);
                }

                // A next of -1 means no further page; it becomes pageIndex below, which makes
                // updateEmptyState turn load-more off.
                if (t.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }

                if (!isOwnProfile) {
                    String dynamicBgUrl = t.getCustomInfo(DYNAMIC_BG_KEY);
                    setHeaderBackground(dynamicBgUrl);
                }

                // Example: a response with next 3 makes the next load-more request page 3.
                pageIndex = t.next;
                // The adapter is notified only in updateEmptyState, called either here or from the
                // refresh layout's finish callbacks.
                dynamics.addAll(newData);
                if (updateLayoutState) {
                    updateEmptyState(true);
                }
            }
        };

        if (isOwnProfile) {
            DiscoveryApi.getDynamicList(pageIndex, simpleCallBack);
        } else {
            DiscoveryApi.getOtherDynamicList(userId, pageIndex, simpleCallBack);
        }
    }

    /**
     * With refreshState false (a failed load) the adapter is not notified, but load-more and empty
     * visibility are still updated.
     */
    private void updateEmptyState(boolean refreshState) {
        mEmptyLayout.setTranslationY(0);
        if (refreshState) {
            adapter.notifyDataSetChanged();
        }

        // pageIndex is -1 after the last page, turning load-more off; a refresh sets it back to 1.
        mRefreshLayout.setEnableLoadMore(pageIndex >= 1);
        // The divider color follows whether the empty layout or the station view is shown.
        if (this.dynamics.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mStationView.setVisibility(View.GONE);
            topDivider.setBackgroundColor(getResources().getColor(R.color.color_white_F4));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mStationView.setVisibility(View.VISIBLE);
            topDivider.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void setHeaderBackground(String bgUrl) {
        // Null or empty URLs leave the current image in place.
        if (TextUtils.isEmpty(bgUrl)) {
            return;
        }
        mHeaderBg.setImageURI(bgUrl);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo2() {
        // The own feed uses cached account info and loads it only when none is cached; another
        // user's feed fetches that friend's info.
        if (isOwnProfile) {
            UserInfo userInfo = AccountManager.instance().getUserInfo();
            if (userInfo != null) {
                showUserInfo(userInfo);
            } else {
                AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        DiscoveryFragment.this.showUserInfo(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.toastShortMessage(R.string.msg_network_error);
                    }
                });
            }
        } else {
            FriendAPI.getFriendInfo(userId, new SimpleCallBack<ResultWrapper<LocalUserInfo>>() {
                @Override
                public void onSuccess(ResultWrapper<LocalUserInfo> data) {
                    LocalUserInfo userInfo = data.data;
                    if (userInfo != null) {
                        showUserInfo(userInfo);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    ToastUtil.toastShortMessage(R.string.msg_network_error);
                }
            });
        }
    }

    /**
     * Only a UserInfo carries a background URL; another user's background is set from the list
     * response in loadDynamics instead.
     */
    private void showUserInfo(LocalUserInfo userInfo) {
        myNickname.setText(userInfo.nickname);
        myAvatar.setImageURI(userInfo.avatarUrl);
        if (userInfo instanceof UserInfo) {
            setHeaderBackground(((UserInfo) userInfo).dynamicBgUrl);
        }
    }

    /**
     * 跳转到发布动态页面
     */
    private void openReleaseDynamic() {
        ReleaseDynamicActivity.start(getHostActivity());
    }


    /**
     * Uploads the picked local image path; on success the response data is the stored URL, cast to
     * String.
     */
    private void uploadDynamicBg(String bgFileUrl) {
        showLoading();
        UploadFileAPI.uploadDynamicBg(bgFileUrl, new SimpleCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                DiscoveryFragment.this.hideLoading();
                ToastUtil.toastShortMessage(data.msg);
                if (data.isSuccess() && data.data != null) {
                    // The cached UserInfo is updated so later calls to showUserInfo show the new
                    // background. The cache may still be empty if the user info load failed.
                    UserInfo userInfo = AccountManager.instance().getUserInfo();
                    String bgUrl = (String) data.data;
                    if (userInfo != null) {
                        userInfo.dynamicBgUrl = bgUrl;
                    }
                    setHeaderBackground(bgUrl);
                }
            }

            @Override
            public void onError(ApiException e) {
                DiscoveryFragment.this.hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 517 matches the request code passed to forResult in onClick; only the first selected
        // path is uploaded.
        if (requestCode == 517 && data != null) {
            List<String> obtainResult = Matisse.obtainPathResult(data);
            if (obtainResult != null && obtainResult.size() > 0) {
                String bgFileUrl = obtainResult.get(0);
                if (!TextUtils.isEmpty(bgFileUrl)) {
                    uploadDynamicBg(bgFileUrl);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Header clicks do nothing on another user's feed.
        if (!isOwnProfile) {
            return;
        }
        if (v.getId() == R.id.discovery_top_bg) {
            // Single-image picker with camera capture enabled; the chosen path comes back through
            // onActivityResult.
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .theme(R.style.Matisse_Dracula)
                    .captureStrategy(new CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
                    .maxSelectable(1)
                    .restrictOrientation(1)
                    .thumbnailScale(0.85F)
                    .imageEngine(new PickerImageEngine())
                    .showSingleMediaType(true)
                    .originalEnable(true)
                    .maxOriginalSize(1)
                    .autoHideToolbarOnSingleTap(true)
                    .forResult(517);
        } else if (v.getId() == R.id.discovery_my_avatar) {
            // An avatar click opens the current account's own moments.
            MomentsActivity.start(DiscoveryFragment.this.getHostActivity(), AccountManager.instance().getUserId());
        }
    }


    /**
     * 刷新朋友圈
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // Both event codes request the same refresh; the sticky, main-thread subscription also
        // receives an event posted before registration.
        if (event.getWhat() == 1026) {
            refreshSignal.set(true);
        } else if (event.getWhat() == 1027) {
            refreshSignal.set(true);
        }
    }
}
