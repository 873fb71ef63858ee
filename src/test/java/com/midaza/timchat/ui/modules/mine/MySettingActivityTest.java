/*
 * Tests the settings screen. Clearing the cache empties a file written into the cache and resets
 * the size label. Clearing chat history removes the signed-in user's conversations and messages
 * but not the friend's copy. The password rows open the password form with different types.
 * Signing out ends both the IM login and the stored token. The settings helper passes the
 * customer-service modules flag in extra_data, and confirm answers the confirmation dialog that
 * some rows open.
 */
package com.midaza.timchat.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ChatStore;
import standin.server.ServerState;

/** The settings: cache, chat history, the login-password rows, signing out. */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest extends MeScreens {
    private static MySettingActivity settings(boolean customerServiceModules) {
        // extra_data says whether the customer-service modules are on; true hides the sign-out
        // row.
        return Robolectric.buildActivity(MySettingActivity.class,
                new Intent().putExtra("extra_data", customerServiceModules)).setup().get();
    }

    /** Taps the row and confirms the question it asks. */
    private static void confirm(MySettingActivity settings, int row, String question) {
        tap(settings, row);
        // The latest dialog's title must be the expected question before its positive button is
        // pressed.
        assertEquals(question, ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    @Test
    public void clearsTheCacheAndShowsItsSize() throws Exception {
        Accounts.signIn(Accounts.register());
        // A 3000-byte file under the cache's glide folder makes the size label nonzero before
        // clearing.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "glide/picture.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3000]);
        MySettingActivity settings = settings(false);
        assertNotEquals("0 B", text(settings, R.id.act_setting_clear_cache_size_txt));
        // tap idles the main looper, so the clearing is done before the file, label and toast are
        // checked.
        tap(settings, R.id.act_setting_clear_cache_root);
        assertFalse(cached.exists());
        assertEquals("0 B", text(settings, R.id.act_setting_clear_cache_size_txt));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearsEveryConversationWithItsMessagesForThisUserOnly() {
        ServerState.Account account = Accounts.register();
        ServerState.Account friend = Accounts.register();
        Accounts.signIn(account);
        ServerState state = HostSetup.server().state();
        // One text from the friend gives the account a C2C conversation with a message; the group
        // conversation is added directly to the account's map under the state lock.
        state.chat.send(friend, ServerState.Conversation.C2C, account.imId, ChatStore.TEXT, "你好", null);
        synchronized (state) {
            ServerState.Conversation group = new ServerState.Conversation(ServerState.Conversation.GROUP, "g1");
            account.conversations.put(group.key(), group);
        }
        MySettingActivity settings = settings(false);
        confirm(settings, R.id.act_setting_clear_chat_history_txt, "确定清空聊天记录吗？");
        // Each poll moves the clock 100 ms so delayed work runs, until the success toast appears.
        Ui.waitUntil(() -> {
            Ui.advance(100);
            return "聊天记录已清空".equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(account.conversations.isEmpty());
        assertTrue(state.chat.history(account, ServerState.Conversation.C2C, friend.imId, 10, null).isEmpty());
        // Only the signed-in user's copy is cleared: the friend still has its one message.
        assertEquals(1, state.chat.history(friend, ServerState.Conversation.C2C, account.imId, 10, null).size());
    }

    @Test
    public void thePasswordRowsOpenTheirFormsAndSignOutEndsTheSession() {
        Accounts.signIn(Accounts.register());
        // With modules on, the sign-out row is hidden; without them it shows.
        assertEquals(View.GONE, settings(true).root_logout.getVisibility());
        MySettingActivity settings = settings(false);
        assertEquals(View.VISIBLE, settings.root_logout.getVisibility());
        Intent modify = tap(settings, R.id.act_setting_login_password_modify);
        assertEquals(PasswordSettingActivity.class.getName(), modify.getComponent().getClassName());
        // Modify opens the password form with type 2, and forget opens it with type 1.
        assertEquals(2, modify.getIntExtra("extra_type_int", 0));
        assertEquals(1, tap(settings, R.id.act_setting_login_password_forget).getIntExtra("extra_type_int", 0));

        confirm(settings, R.id.act_setting_sign_out_btn, "确定退出登录吗？");
        // Sign-out is done once the IM SDK has no login user, and by then the stored token is gone
        // too.
        Ui.waitUntil(() -> V2TIMManager.getInstance().getLoginUser() == null);
        assertNull(AccountManager.instance().getUserToken());
    }
}
