/*
 * Tests the shop screen and the main tab that opens it. The WebView runs no page here, so each
 * test drives, by hand, the WebViewClient and WebChromeClient that ShopActivity installed, which
 * it reaches through Robolectric's shadow of mWebView. It then checks the progress bar, dialog,
 * title bar, history and finishing. The main-screen test checks the started intent and its request
 * code, then feeds a result back by hand.
 */
package com.midaza.timchat.ui.modules.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.ui.modules.MainActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The shop tab and the shop's web page (the WebView runs no page here: its callbacks are driven as it would). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends HostedTest {
    /**
     * Builds the URL of a shop page under /shop/ on the server the tests run against.
     */
    static String page(String name) {
        return HostSetup.server().baseUrl() + "/shop/" + name;
    }

    /**
     * Passes the URL as extra_data and the screen type as extra_type_int; 258 is the type the main
     * tab sends.
     */
    static ShopActivity open(String url, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra("extra_data", url).putExtra("extra_type_int", type);
        return Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
    }

    static WebViewClient client(ShopActivity shop) {
        return shadowOf(shop.mWebView).getWebViewClient();
    }

    static WebChromeClient chrome(ShopActivity shop) {
        return shadowOf(shop.mWebView).getWebChromeClient();
    }

    /** A navigation request to that URL, as the WebView hands it to its client. */
    static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(ShopTest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    static Intent assertShopOpened(MainActivity main, String url) {
        // Robolectric takes the started intent out of its queue; the result is null when nothing
        // was started, which is what the message-tab check relies on.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShopActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(url, started.intent.getStringExtra("extra_data"));
        assertEquals(258, started.intent.getIntExtra("extra_type_int", 0));
        assertEquals(258, started.requestCode);
        return started.intent;
    }

    @Test
    public void theShopTabOpensTheShopWithTheTokenEachTimeItIsShown() throws Exception {
        Accounts.signIn(Accounts.register());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user's token is URL-encoded and put after #token= in the index page's URL.
        String url = page("index.html#token=") + URLEncoder.encode(AccountManager.instance().getUserToken(), "UTF-8");

        main.findViewById(R.id.main_tab_shop).performClick();
        assertShopOpened(main, url);
        main.findViewById(R.id.main_tab_message).performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        main.findViewById(R.id.main_tab_shop).performClick();
        Intent shop = assertShopOpened(main, url);
        // Checks that the server really serves the page the tab opens.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        // the shop closed: the tab shown before it is back
        shadowOf(main).receiveResult(shop, Activity.RESULT_CANCELED, null);
        assertTrue(main.findViewById(R.id.main_tab_message).isSelected());
    }

    @Test
    public void eachPageLoadsWithItsProgressBar() {
        String first = page("index.html#token=t1");
        ShopActivity shop = open(first, 258);
        assertEquals(first, shadowOf(shop.mWebView).getLastLoadedUrl());

        // Runs the same checks for the first page and a later one, so every load shows its
        // progress, not just the first.
        for (String url : new String[] {first, page("goods.html")}) {
            client(shop).onPageStarted(shop.mWebView, url, null);
            chrome(shop).onProgressChanged(shop.mWebView, 30);
            assertEquals(View.VISIBLE, shop.mProgressBar.getVisibility());
            assertEquals(30, shop.mProgressBar.getProgress());
            // A dialog is also shown while a page loads, and it is dismissed when loading
            // finishes.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            chrome(shop).onProgressChanged(shop.mWebView, 100);
            client(shop).onPageFinished(shop.mWebView, url);
            // The bar is hidden as INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, shop.mProgressBar.getVisibility());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void backGoesBackInThePageHistoryAndClosesAtTheFirstPage() {
        String first = page("index.html#token=t1");
        ShopActivity shop = open(first, 258);
        // With no page running, the shadow's history must be filled by hand for goBack to have
        // somewhere to go.
        shadowOf(shop.mWebView).pushEntryToHistory(first);
        // Returning false leaves the WebView to load the link itself.
        assertFalse(client(shop).shouldOverrideUrlLoading(shop.mWebView, request(page("goods.html"))));
        shadowOf(shop.mWebView).pushEntryToHistory(page("goods.html"));

        shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shop.isFinishing());
        assertEquals(first, shop.mWebView.getOriginalUrl());
        // At the first page there is no history left, so back finishes the screen.
        shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aLinkToTheBackHostClosesTheShop() {
        ShopActivity shop = open(page("index.html#token=t1"), 258);
        // Returning true means the screen handled the link itself, by finishing.
        assertTrue(client(shop).shouldOverrideUrlLoading(shop.mWebView, request("http://www.back.com/")));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void thePageScriptBridgeReachesTheScreen() throws Exception {
        ShopActivity shop = open(page("index.html#token=t1"), 258);
        assertTrue(shop.mWebView.getSettings().getJavaScriptEnabled());
        // The bridge is looked up under the name the page scripts use, "android".
        Object bridge = shadowOf(shop.mWebView).getJavascriptInterface("android");
        Method invoke = bridge.getClass().getMethod("invoke", String.class);
        // Since API 17, the WebView exposes to page scripts only methods that carry this
        // annotation.
        assertNotNull(invoke.getAnnotation(JavascriptInterface.class));

        // A pay action leaves the shop open; only the close action finishes it.
        invoke.invoke(bridge, "{\"action\":\"pay\",\"id\":1}");
        assertFalse(shop.isFinishing());
        invoke.invoke(bridge, "{\"action\":\"close\",\"url\":\"http://www.back.com\"}");
        assertTrue(shop.isFinishing());
    }

    @Test
    public void onlyAnotherTypeShowsThePageTitleWithABackButton() {
        ShopActivity shop = open(page("index.html#token=t1"), 258);
        chrome(shop).onReceivedTitle(shop.mWebView, "商城");
        // With type 258 the title bar stays hidden and the received title is not shown.
        assertEquals(View.GONE, shop.mTitleBar.getVisibility());
        assertEquals("", shop.mTitleBar.getMiddleTitle().getText().toString());

        ShopActivity other = open(page("index.html"), 1);
        chrome(other).onReceivedTitle(other.mWebView, "商城");
        assertEquals(View.VISIBLE, other.mTitleBar.getVisibility());
        assertEquals("商城", other.mTitleBar.getMiddleTitle().getText().toString());
        other.findViewById(R.id.page_title_left_group).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void withoutAUrlTheShopClosesAtOnce() {
        // A null URL finishes the screen during setup, before anything is loaded.
        ShopActivity shop = open(null, 258);
        assertTrue(shop.isFinishing());
        assertNull(shadowOf(shop.mWebView).getLastLoadedUrl());
    }
}
