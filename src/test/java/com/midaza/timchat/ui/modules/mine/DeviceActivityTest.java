/*
 * Tests the list of devices signed in to an account and the SMS-confirmed sign-out of every other
 * device. signInElsewhere writes a second device and session straight into the shared server
 * state. devices opens the screen and checks how many other devices it lists. signOutOthers drives
 * the confirmation dialog with the right code or a wrong one. The tests then check the server's
 * sessions: the other token is gone after a correct code and kept after a wrong one, and the
 * current token survives. With no other device, the button only shows a toast.
 */
package com.midaza.timchat.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerState;

/** The devices signed in to the account, and signing the others out. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest extends MeScreens {
    /** Signs the account in on another phone (as that phone's app would); returns its token. */
    static String signInElsewhere(ServerState.Account account) {
        ServerState state = HostSetup.server().state();
        // Holds the server state's lock while the device is created and its session opened, so
        // these writes don't interleave with server requests that use the same object.
        synchronized (state) {
            ServerState.Device other = state.device(account, "other-phone");
            other.known = true;
            other.phoneType = "Pixel 7";
            other.loginSite = "上海市";
            // Dated one minute back, so the other phone's login comes before this device's.
            other.loginTime = System.currentTimeMillis() - 60_000;
            return state.openSession(account, "other-phone");
        }
    }

    static DeviceActivity devices(int others) {
        // This device's login time being filled shows that the server reply has arrived; the
        // adapter then lists only the other devices, so others is the expected count.
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        Ui.waitUntil(() -> text(devices, R.id.item_login_time).length() > 0);
        assertEquals(others, devices.mRecyclerView.getAdapter().getItemCount());
        return devices;
    }

    /** Opens the dialog, has the code sent and confirms with that code (or a wrong one). */
    static void signOutOthers(DeviceActivity devices, ServerState.Account account, boolean rightCode) {
        devices.btn_exit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The prompt shows the phone masked as the first three digits, four stars, then the digits
        // from the eighth on; for 13812345678 that is 138****5678.
        assertTrue(((TextView) dialog.findViewById(R.id.exit_other_phone_prompt)).getText().toString()
                .contains(account.phone.substring(0, 3) + "****" + account.phone.substring(7)));
        dialog.findViewById(R.id.exit_other_phone_send_btn).performClick();
        Ui.waitUntil(() -> HostSetup.server().lastSms(account.phone) != null);
        String code = HostSetup.server().lastSms(account.phone);
        ((EditText) dialog.findViewById(R.id.exit_other_phone_code_edit)).setText(rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        dialog.findViewById(R.id.exit_other_phone_confirm_btn).performClick();
    }

    @Test
    public void showsThisAndTheOtherDevicesAndSignsTheOthersOut() {
        ServerState.Account account = Accounts.register();
        Accounts.signIn(account);
        String otherToken = signInElsewhere(account);
        DeviceActivity devices = devices(1);
        assertEquals(account.devices.get(Accounts.deviceId()).phoneType, text(devices, R.id.item_login_phone_type));
        // Without measure and layout the RecyclerView attaches no child views, so its first row
        // couldn't be read.
        devices.mRecyclerView.measure(0, 0);
        devices.mRecyclerView.layout(0, 0, 1000, 1000);
        assertEquals("Pixel 7", ((TextView) devices.mRecyclerView.getChildAt(0).findViewById(R.id.item_login_phone_type)).getText().toString());

        signOutOthers(devices, account, true);
        Ui.waitUntil(() -> devices.mRecyclerView.getAdapter().getItemCount() == 0);
        // The other phone's token no longer maps to a session, while the token this app holds
        // still does.
        assertNull(HostSetup.server().state().session(otherToken));
        assertNotNull(HostSetup.server().state().session(AccountManager.instance().getUserToken()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongCodeSignsNobodyOutAndWithoutOtherDevicesThereIsNothingToDo() {
        ServerState.Account account = Accounts.register();
        Accounts.signIn(account);
        String otherToken = signInElsewhere(account);
        DeviceActivity devices = devices(1);
        signOutOthers(devices, account, false);
        Ui.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(HostSetup.server().state().session(otherToken));
        // The dialog stays open after a rejected code, so the user can try again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Closing the other session directly on the server leaves this device alone, so the next
        // list has no rows.
        HostSetup.server().state().closeSession(otherToken);
        DeviceActivity alone = devices(0);
        Dialog shown = ShadowDialog.getLatestDialog();
        tap(alone, R.id.act_device_login_out_other_devices_btn);
        assertEquals("没有其他登录设备", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the earlier one, which shows the button opened no new dialog.
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }
}
