/*
 * Base fragment that inflates getLayoutId with ButterKnife and loads its data lazily.
 * VisibilityHelper reports visibility changes from user-visible hints, hidden changes, resume and
 * pause through this fragment's callback methods. onViewCreated sets dataPending, and tryLoadData
 * calls onFirstVisible once the fragment is visible. It also has a lazily created loading dialog,
 * a finishing check, and static fade helpers for views.
 */
package com.midaza.timchat.components.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.chat.support.helper.VisibilityHelper;
import com.tencent.RxRetrofitHttp.dialog.LoadingUtils;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements VisibilityHelper.Callback {
    /**
     * Keeps the first 22 characters of the class name; for example "ConversationListFragment"
     * becomes "ConversationListFragme".
     */
    public final String logTag = StringsKt.take(this.getClass().getSimpleName(), 22);
    /**
     * Set true in onViewCreated and cleared by tryLoadData when it loads, so data loads once per
     * created view.
     */
    public boolean dataPending = false;
    /**
     * This fragment is passed as both the host fragment and the callback, so the helper's reports
     * come back to the methods below.
     */
    private VisibilityHelper visibilityHelper = new VisibilityHelper(this, this);
    private Unbinder unbinder;//注意变量声明位置，要放在oncreate()外面才是全局变量，否则 onDestroyView()中无法unbinder被回收

    private LoadingUtils loadingUtils;


    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isFirstTimeVisibleToUser) {
        // Only becoming visible starts a load; becoming hidden does nothing.
        if (isVisibleToUser) this.tryLoadData(isFirstTimeVisibleToUser);
    }

    @Override
    public boolean isVisibleToUser() {
        return visibilityHelper.isVisibleToUser();
    }

    @Override
    public boolean isParentHidden() {
        return visibilityHelper.isParentHidden();
    }

    @Override
    public void superSetUserVisibleHint(boolean isVisibleToUser) {
        // Lets the helper reach Fragment's own setUserVisibleHint without going back through the
        // override below, which would notify the helper again.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void applyHidden(boolean hidden) {
        visibilityHelper.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibilityHelper.onActivityCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied. onFirstVisible is called here, before initViews, as well as later from
        // tryLoadData.
        View view = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, view);
        onFirstVisible();
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered, so subclasses that never use EventBus are handled too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解除事件注册
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        visibilityHelper.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks data as pending, then tries at once; if the fragment is not yet visible,
        // onVisibilityChanged retries later.
        dataPending = true;
        tryLoadData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityHelper.onUserVisibleHintChanged(isVisibleToUser);
    }


    /* 抽象方法(Abstrack methods) */
    /**
     * 强制子类复写初始化Views
     */
    public abstract void initViews();

    public void onFirstVisible() {
    }


    public abstract int getLayoutId();


    /* concrete  methods */

    public void tryLoadData(boolean isFirstTimeVisibleToUser) {
        // The argument is ignored; the load depends only on being visible and on dataPending, and
        // clearing the flag first stops a second load.
        if (isVisibleToUser() && dataPending) {
            dataPending = false;
            onFirstVisible();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, meaning the key is not consumed; subclasses override it to handle keys.
        return false;
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        if (loadingUtils == null) {
            // Created on first use with the current activity, then reused; it is called before
            // hideLoading has anything to dismiss.
            loadingUtils = new LoadingUtils(getActivity());
        }
        loadingUtils.showLoadingDialog();
    }


    /**
     * 显示加载框
     */
    public void showLoading(String title) {
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(getActivity());
        }
        loadingUtils.setTitle(title);
        loadingUtils.showLoadingDialog();
    }

    /**
     * 隐藏加载框
     */

    public void hideLoading() {
        if (loadingUtils != null)
            loadingUtils.dismissLoadingDialog();
    }

    public boolean isFinishing() {
        Activity act = this.getActivity();
        // True when the fragment is detached, has no activity, or its activity is finishing.
        return (this.isDetached() || act == null || act.isFinishing());
    }

    /**
     * The activity hosting this fragment, or null when detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public static void fadeIn(final View v) {
        fadeAnimate(v, 0f, 1f, 400);
        // The view is enabled even when fadeAnimate returned early because it was already visible.
        v.setEnabled(true);

    }

    public static void fadeAnimate(final View v, float fromAlpha, float toAlpha, long duration) {
        // An already visible view is left as it is, so a repeat fade-in does not restart the
        // animation.
        if (v.getVisibility() == View.VISIBLE) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    public static void fadeOut(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        v.setEnabled(false);
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(400);
        v.startAnimation(animation);
        // Visibility becomes GONE straight after the animation starts, not when it ends.
        v.setVisibility(View.GONE);
    }


}
