/*
 * Tests the "me" tab of the main screen. It checks the profile the tab shows, the screen each row
 * opens, the version check in both the up-to-date and the newer-version cases, and the
 * customer-service modules. Server settings are switched by editing the shared server state, and
 * each change is restored in a finally so later tests see the defaults. With the modules on, the
 * feedback row is hidden, settings gets true in extra_data, and the service row opens a chat with
 * the service account instead of a screen.
 */
package com.midaza.timchat.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.midaza.timchat.ui.modules.menu.MyCaptureActivity;
import com.midaza.timchat.ui.modules.mine.wallet.WalletActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.MeState;
import standin.server.ServerState;

/** The "me" tab of the main screen: the profile, its rows, the version check, the customer-service modules. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends MeScreens {
    @Test
    public void theTabShowsTheProfileAndEachRowOpensItsScreen() {
        ServerState.Account account = Accounts.register();
        // Set before meTab signs in, so the profile the tab loads already carries the signature.
        account.signature = "天天开心";
        MainActivity main = meTab(account);
        // The nickname line shows the account's userCode.
        assertEquals(account.userCode, text(main, R.id.frag_my_user_nickname_txt));
        assertEquals("天天开心", text(main, R.id.frag_my_user_sign_txt));
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_my_feedback_root).getVisibility());

        assertEquals(PersonalDataActivity.class.getName(), tap(main, R.id.frag_my_user_info_root).getComponent().getClassName());
        assertEquals(DeviceActivity.class.getName(), tap(main, R.id.frag_my_device_info_root).getComponent().getClassName());
        // The QR-code row's intent carries 2 under extra_type_int.
        assertEquals(2, tap(main, R.id.frag_my_qr_code).getIntExtra("extra_type_int", 0));
        assertEquals(UserHelpActivity.class.getName(), tap(main, R.id.frag_my_user_help_root).getComponent().getClassName());
        assertEquals(CustomerServiceActivity.class.getName(), tap(main, R.id.frag_my_customer_service_root).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), tap(main, R.id.frag_my_feedback_root).getComponent().getClassName());
        Intent settings = tap(main, R.id.frag_my_settings_root);
        assertEquals(MySettingActivity.class.getName(), settings.getComponent().getClassName());
        // With the modules off, the settings screen gets false in extra_data; the default of true
        // makes the check fail if the extra is missing.
        assertFalse(settings.getBooleanExtra("extra_data", true));
        assertEquals(WalletActivity.class.getName(), tap(main, R.id.frag_my_money_root).getComponent().getClassName());
        assertEquals(MyCaptureActivity.class.getName(), tap(main, R.id.frag_my_scan_root).getComponent().getClassName());
        assertEquals(RelativesCircleActivity.class.getName(), tap(main, R.id.frag_my_circle_friends_root).getComponent().getClassName());
    }

    @Test
    public void theVersionRowOffersANewerVersionOnlyWhenThereIsOne() {
        MainActivity main = meTab(Accounts.register());
        main.findViewById(R.id.frag_my_version_update_root).performClick();
        Ui.waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // With no newer version only a toast appears, so whatever dialog is latest has no title
        // view.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title));

        MeState.Version current = HostSetup.server().state().me.latestVersion;
        // Raises the server's latest version code by one so the app sees an update; the finally
        // puts the original back for later tests.
        HostSetup.server().state().me.latestVersion = new MeState.Version(current.code + 1, "1.5.0", "修复了一些问题", "0");
        try {
            Ui.advance(1000);
            main.findViewById(R.id.frag_my_version_update_root).performClick();
            Ui.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        } finally {
            HostSetup.server().state().me.latestVersion = current;
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The title joins the new-version prefix and version name, a newline, then the release
        // notes.
        assertEquals("发现新版本 1.5.0\n修复了一些问题", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming opens a VIEW intent on the server's APK download path.
        assertEquals(HostSetup.server().baseUrl() + "/download/app.apk", download.getDataString());
    }

    @Test
    public void withTheCustomerServiceModulesTheServiceRowOpensAChatWithTheServiceAccount() {
        // Modules are on only while the tab loads its profile, which shows the tab keeps the value
        // it was given at load; the finally resets the flag to "0".
        HostSetup.server().state().me.moduleShowState = "1";
        MainActivity main;
        try {
            main = meTab(Accounts.register());
        } finally {
            HostSetup.server().state().me.moduleShowState = "0";
        }
        assertEquals(View.GONE, main.findViewById(R.id.frag_my_feedback_root).getVisibility());
        // With the modules on, the settings screen gets true in extra_data, and the false default
        // catches a missing extra.
        assertTrue(tap(main, R.id.frag_my_settings_root).getBooleanExtra("extra_data", false));

        main.findViewById(R.id.frag_my_customer_service_root).performClick();
        // The service chat opens after a server lookup, so the test waits until a start is queued.
        Ui.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        ServerState.Account service = HostSetup.server().state().serviceAccount();
        assertEquals(service.imId, info.getId());
        assertEquals(1, info.getType());
        // The chat info has type 1, the service account's IM id and its nickname as the title.
        assertEquals(service.nickname, info.getChatName());
    }
}
