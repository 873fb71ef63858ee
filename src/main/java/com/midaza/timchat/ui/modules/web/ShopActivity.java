package com.midaza.timchat.ui.modules.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.ycbjie.webviewlib.view.X5WebView;

import com.ycbjie.webviewlib.base.X5WebViewClient;
import com.ycbjie.webviewlib.client.JsX5WebViewClient;
import com.ycbjie.webviewlib.inter.InterWebListener;

public class ShopActivity extends BaseActivity {
    @BindView(R.id.web_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.web_pbar)
    public ProgressBar mProgressBar;
    @BindView(R.id.webview)
    public X5WebView mWebView;

    private int webType;
    private boolean titleHidden;

    /**
     * Listener handed to both the custom client and the web view's own client, so progress and
     * title updates reach this activity whichever client reports them.
     */
    private InterWebListener webCallback=new InterWebListener() {
        @Override
        public void hindProgressBar() {
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void startProgress(int newProgress) {
            // Progress of 100 or more hides the bar; lower values show it again.
            if(newProgress >= 100){
                mProgressBar.setVisibility(View.INVISIBLE);
            } else{
                if(mProgressBar.getVisibility() !=View.VISIBLE){
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void showTitle(String title) {
            // titleHidden is set in initView for type 258, where the bar is gone, so page titles
            // are dropped.
            if(titleHidden){
                return;
            }
            mTitleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
        }


        @Override
        public void showErrorView(int errorMode) {
            // Codes 1001 to 1004 are only logged by name; any other code is ignored and no error
            // view is shown.
            switch (errorMode){
                case 1001:
                    Log.w(TAG, "showErrorView, ErrorMode = NO_NET");
                    break;
                case 1002:
                    Log.w(TAG, "showErrorView, ErrorMode = STATE_404");
                    break;
                case 1003:
                    Log.w(TAG, "showErrorView, ErrorMode = RECEIVED_ERROR");
                    break;
                case 1004:
                    Log.w(TAG, "showErrorView, ErrorMode = SSL_ERROR");
                    break;
            }
        }
    };

    /**
     * The URL goes under "extra_data" and the type under "extra_type_int"; the type is also the
     * request code, so a caller passing 258 receives its result under 258.
     */
    public static void launch(Activity activity, String url, int type){
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("extra_data", url);
        intent.putExtra("extra_type_int", type);
        activity.startActivityForResult(intent, type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void initView() {
        // A missing type defaults to 0, which keeps the title bar visible.
        webType = this.getIntent().getIntExtra("extra_type_int", 0);
        // Despite the local name, "extra_data" holds the URL that is loaded below.
        String title = this.getIntent().getStringExtra("extra_data");
        // A missing or empty URL closes the activity before any web view setup runs.
        if(TextUtils.isEmpty(title)){
            finish();
            return;
        }
        if(webType == 258){
            titleHidden = true;
        }

        if(titleHidden){
            mTitleBar.setVisibility(View.GONE);
        }else{
            // The left button goes through onBackPressed, so it steps back through page history
            // before closing.
            mTitleBar.setOnLeftClickListener(v -> onLeftBack(v));

        }

        mWebView.loadUrl(title);
        InterWebListener webChromeClient = webCallback;
        X5WebViewClient webViewClient = new JsX5WebViewClient(mWebView,this) {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the web view from loading the marker URL while the activity
                // closes.
                if(url.contains("www.back.com")){

                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same check for the request-based overload, so either callback path closes the
                // activity.
                if(request.getUrl().toString().contains("www.back.com")){

                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
        webViewClient.setWebListener(webChromeClient);
        mWebView.setWebViewClient(webViewClient);

        mWebView.getX5WebViewClient().setWebListener(webChromeClient);
        // Exposes JsBridge to page scripts as the global object "android", so a page can call
        // android.invoke with a string.
        mWebView.addJavascriptInterface(new JsBridge(), "android");
    }

    private void onLeftBack(View view) {
        onBackPressed();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, two back presses return to the first page and a
        // third finishes.
        if(mWebView.pageCanGoBack()){
            mWebView.pageGoBack();
        }else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The field can be null once the binding's unbind has cleared it.
        if(mWebView != null){
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled; the result of pageGoBack is returned as the
        // handled flag.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView.pageCanGoBack()) {
                return mWebView.pageGoBack();
            } else {
                finish();
                return true;
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mWebView != null){
            mWebView.resume();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if(mWebView != null){
            mWebView.stop();
        }
    }

    /**
     * invoke runs on the web view's JavaScript thread, not the UI thread; it logs the string and
     * closes the activity only if it contains the marker.
     */
    public final class JsBridge{
        @JavascriptInterface
        public void invoke(String jsonStr){
            Log.i("=====json=onError==", jsonStr+"==");
            if(jsonStr.contains("www.back.com")){
                finish();
            }
        }
    }

}
