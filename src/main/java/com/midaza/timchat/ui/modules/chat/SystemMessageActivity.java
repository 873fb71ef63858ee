/*
 * Shows one system message full-screen. Callers pass a title and an HTML fragment through the
 * intent; initView puts the title in the title bar, and loadContent wraps the fragment in a
 * minimal page and renders it in the WebView. The extras keys written by start are the ones
 * initView reads back, so the two must stay in step. The left title-bar button and onBackClick
 * both just close the screen.
 */
package com.midaza.timchat.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

public class SystemMessageActivity extends BaseActivity {
    @BindView(R.id.system_message_title_bar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.system_message_webview)
    public WebView mWebView;

    public static void start(Context context, String title, String data) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }


    /**
     * Inserts the fragment as-is between a head and a closing tag. The viewport meta fits the page
     * to the device width with user scaling off, and the style caps images at the screen width;
     * for example "<p>Hi</p>" ends up inside the body of that page.
     */
    private String buildHtml(String data) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"></meta> ");
        sb.append("<style>img{max-width: 100%; width:auto; height:auto;}</style>");
        sb.append("</head><body>");
        sb.append(data);
        sb.append("</body></html>");
        return sb.toString();
    }

    private void loadContent(String data) {
        WebSettings webSettings = mWebView.getSettings();
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        mWebView.setVerticalScrollBarEnabled(false);
        // A plain WebViewClient makes link taps load inside this WebView rather than being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.requestFocus();

        // With a null base URL, relative links and images in the fragment have no site to resolve
        // against.
        mWebView.loadDataWithBaseURL(null, buildHtml(data), "text/html", "UTF-8", null);
    }

    private void onLeftClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_message;
    }

    @Override
    public void preprocess() {
        setNeedPermissions(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("extra_title");
        String data = intent.getStringExtra("extra_data");
        // The title goes in the centre of the title bar.
        mTitleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setOnLeftClickListener(view -> onLeftClick(view));
        loadContent(data);
    }

    public void onBackClick(View view) {
        finish();
    }
}
