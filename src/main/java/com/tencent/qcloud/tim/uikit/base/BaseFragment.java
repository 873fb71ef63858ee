package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tencent.RxRetrofitHttp.dialog.LoadingUtils;

/**
 * The kit's fragment base: a loading dialog, a check that the fragment can still touch its
 * screen, and going back to the fragment that opened this one (backward).
 */
public class BaseFragment extends Fragment {
    public final String TAG = getClass().getSimpleName();

    private LoadingUtils loadingUtils;

    public void showLoading() {
        Activity activity = getActivity();
        // No host means no dialog, since LoadingUtils needs an activity.
        if (activity == null) {
            return;
        }
        // One dialog per fragment, reused by later calls.
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(activity);
        }
        loadingUtils.showLoadingDialog();
    }

    public void hideLoading() {
        if (loadingUtils != null) {
            loadingUtils.dismissLoadingDialog();
        }
    }

    /**
     * True when detached, without a host activity, or the host is finishing: callbacks check it
     * before touching the screen.
     */
    public boolean isFinishing() {
        Activity activity = getActivity();
        return isDetached() || activity == null || activity.isFinishing();
    }

    /**
     * Goes back to the fragment under this one on the back stack.
     */
    public void backward() {
        // getParentFragmentManager throws IllegalStateException on a fragment that is not
        // attached.
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismiss before the view goes, so the dialog does not outlive the screen.
        hideLoading();
        super.onDestroyView();
    }
}
