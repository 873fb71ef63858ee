/*
 * Feedback screen where the user types into one EditText and taps the right-hand send title. The
 * submit handler hides the keyboard, rejects blank input with a hint toast, and otherwise empties
 * the field and shows a success toast. initData does nothing here.
 */
package com.midaza.timchat.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import app.common.ui.DialogHelper;
import ui.mine.listeners.FeedbackFinishListener;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.act_feedback_title_bar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.act_feedback_edit)
    public EditText mEditText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }


    @Override
    public void initView() {
        mTitleBarLayout.setOnLeftClickListener(new FeedbackFinishListener(this));
        mTitleBarLayout.setTitle(R.string.feedback, ITitleBarLayout.POSITION.MIDDLE);
        mTitleBarLayout.setTitle(R.string.send, ITitleBarLayout.POSITION.RIGHT);
        // Only the right title is tinted with colorPrimary; the middle title keeps its default
        // color.
        mTitleBarLayout.getRightTitle().setTextColor(getResources().getColor(R.color.colorPrimary));
        mTitleBarLayout.setOnRightClickListener(v -> onSubmitClick(v));
    }


    @Override
    public void initData() {

    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {

        // The keyboard is hidden first, so it closes whether or not the input passes the check.
        DialogHelper.hideSoftInput(this);

        // Trimming makes whitespace-only input count as empty: "   " gets the hint toast and the
        // text stays in the field.
        if(TextUtils.isEmpty(mEditText.getText().toString().trim())){
            ToastUtil.toastShortMessage(R.string.hint_add_user_id);
            return;
        }

        // After acceptance the field is emptied, so a second tap without new text hits the blank
        // check.
        mEditText.setText("");
        ToastUtil.toastShortMessage(R.string.commit_success);

    }


    public void onBackButtonClick(View view) {
        finish();
    }

}
