/*
 * Lets the user choose Chinese or English from a radio group. The current app locale preselects a
 * button, and a new selection sends the choice to the server. Only a successful reply changes the
 * app's locale, pushes the new configuration to the Application and calls
 * MainActivity.startClearTask. A failure leaves the app language as it was and shows a toast.
 */
package com.midaza.timchat.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.language.Language;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.MainActivity;

import ui.mine.listeners.LanguageSettingFinishListener;

import java.util.Locale;

public class LanguageSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.language_group)
    public RadioGroup mLanguageGroup;

    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_setting;
    }

    private void onLeftBackClick(View view) {
        finish();
    }

    @Override
    public void initView() {

        TitleBarLayout mTitleBarLayout = findViewById(R.id.language_titlebar);
        mTitleBarLayout.setTitle(R.string.language_setting);
        mTitleBarLayout.setOnLeftClickListener(new LanguageSettingFinishListener(this));

        // The button is preselected before the listener is registered, so RadioGroup.check here
        // does not fire onCheckedChanged and opening the screen sends no request.
        Locale languageType = MultiLanguageManager.getAppLocale(this);
        checkCurrentLanguage(languageType);

        mLanguageGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {

    }

    private void checkCurrentLanguage(Locale languageType) {
        String language = languageType.getLanguage();
        // Only the language codes zh and en map to a button; any other locale leaves the group
        // with nothing checked.
        switch (language) {
            case "zh":
                mLanguageGroup.check(R.id.rb_language_zh);
                break;
            case "en":
                mLanguageGroup.check(R.id.rb_language_en);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The zh button sends Language.CHINESE_S and the en button Language.ENGLISH. The other
        // button throws a RuntimeException, and any other id has no effect.
        switch (checkedId) {
            case R.id.rb_language_zh:
                setServerLanguage(Language.CHINESE_S);
                break;
            case R.id.rb_language_en:
                setServerLanguage(Language.ENGLISH);
                break;
            case R.id.rb_language_other:
                throw new RuntimeException("UNSUPPORTED Language Type!");
        }

    }

    private void setServerLanguage(Locale languageType) {
        showLoading();

        MultiLanguageManager.changeServerLanguage(languageType, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideLoading();
                // The server's msg is shown for both outcomes, but the locale changes only when
                // isSuccess is true.
                ToastUtil.toastLongMessage(baseResult.msg);
                if (baseResult.isSuccess()) {
                    onLanguageChanged(LanguageSettingActivity.this, languageType);
                }
            }
        });
    }

    public static void onLanguageChanged(LanguageSettingActivity activity, Locale type) {
        activity.applyLanguage(type);
    }

    private void applyLanguage(Locale languageType) {
        // changeAppLanguage returns a Context whose configuration is then passed to the
        // Application, so application-level resources get the new locale before
        // MainActivity.startClearTask runs.
        Context appContext = MultiLanguageManager.changeAppLanguage(this, languageType, true);
        getApplication().onConfigurationChanged(appContext.getResources().getConfiguration());

        MainActivity.startClearTask(this);
    }


    public void onBackButtonClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed and finishes the screen; other keys go
        // to the superclass.
        if (KeyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(KeyCode, event);
    }

}
