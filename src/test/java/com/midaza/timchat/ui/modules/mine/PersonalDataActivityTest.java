/*
 * Drives the profile screen under Robolectric against the in-process server state: each test
 * registers an account and opens PersonalDataActivity, either from the Me tab's user row or
 * directly after sign-in, then waits until the loaded profile fills the screen. The first test
 * uploads a picture as the avatar and edits the nickname and signature through
 * PersonalNickSignActivity. It checks the server account and, after going back, the Me tab. The
 * second test follows the verification row by verification state and signs out through the confirm
 * dialog. The third checks the real-name form and what the server keeps.
 */
package com.midaza.timchat.ui.modules.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.content.Intent;
import android.widget.ImageView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.mine.wallet.BindingBankCardActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.server.ServerState;

/** The profile screen: avatar, nickname, signature, the rows it shows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest extends MeScreens {
    @Test
    public void changesTheAvatarNicknameAndSignatureAndTheTabShowsThem() throws Exception {
        ServerState.Account account = Accounts.register();
        MainActivity main = meTab(account);
        Intent open = tap(main, R.id.frag_my_user_info_root);
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class, open).setup().get();
        // The profile arrives asynchronously, so the ID text is the signal that loading finished;
        // the other fields are read only after it.
        Ui.waitUntil(() -> text(data, R.id.act_personal_id_txt).equals(account.userCode));
        assertEquals(account.userCode, text(data, R.id.act_personal_nickname_txt));
        // The phone is masked by keeping characters 0–2 and everything from index 7, so an
        // 11-digit number like 13812345678 shows as 138****5678.
        assertEquals(account.phone.substring(0, 3) + "****" + account.phone.substring(7), text(data, R.id.act_personal_phone_txt));
        assertEquals("未认证", text(data, R.id.act_personal_auth_status_txt));

        // Copies the app's own head image into the cache dir so the picker result can point at a
        // real readable file; the bytes are kept to compare with what the server stores.
        File picture = new File(data.getCacheDir(), "me.png");
        byte[] bytes = Files.readAllBytes(new File("src/main/res/mipmap/image_head.png").toPath());
        Files.write(picture.toPath(), bytes);
        Intent picker = tap(data, R.id.act_personal_avatar_root);
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        // Feeds back a Matisse result as if the user had picked exactly this one file; the extra
        // must be an ArrayList of paths, hence the singleton list copy.
        shadowOf(data).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // The upload runs in the background, and the account's avatar turns non-empty only once
        // the server has accepted the file.
        Ui.waitUntil(() -> !account.avatar.isEmpty());
        // The stored file name is the last path segment of the avatar URL, e.g. "a/b/c.png" gives
        // "c.png", which the server's file lookup takes.
        String file = account.avatar.substring(account.avatar.lastIndexOf('/') + 1);
        assertArrayEquals(bytes, HostSetup.server().file(file));
        // The image view gets a drawable only after the new avatar has been loaded into it.
        Ui.waitUntil(() -> ((ImageView) data.findViewById(R.id.act_personal_avatar_img)).getDrawable() != null);

        edit(data, R.id.act_personal_nickname_edit_img, "小明");
        edit(data, R.id.act_personal_sign_txt, "天天开心");
        // The server account already holds the new values here because edit waits for the editor
        // to finish before handing its result back.
        assertEquals("小明", account.nickname);
        assertEquals("天天开心", account.signature);
        // The screen shows the new text only after it has handled the editor's result, which can
        // run later than the server change.
        Ui.waitUntil(() -> text(data, R.id.act_personal_sign_txt).equals("天天开心"));
        assertEquals("小明", text(data, R.id.act_personal_nickname_txt));

        // The title bar's left group acts as back; the Me tab then shows the new nickname,
        // signature and portrait, each awaited because they refresh asynchronously.
        data.findViewById(R.id.page_title_left_group).performClick();
        assertTrue(data.isFinishing());
        Ui.waitUntil(() -> text(main, R.id.frag_my_user_nickname_txt).equals("小明"));
        assertEquals("天天开心", text(main, R.id.frag_my_user_sign_txt));
        Ui.waitUntil(() -> ((ImageView) main.findViewById(R.id.frag_my_user_portrait_img)).getDrawable() != null);
    }

    @Test
    public void theVerificationRowLeadsByStateAndSignOutEndsTheSession() {
        ServerState.Account account = Accounts.register();
        Accounts.signIn(account);
        // Built without an intent, unlike the first test, since only a signed-in session is needed
        // rather than entry from the Me tab.
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        Ui.waitUntil(() -> text(data, R.id.act_personal_id_txt).equals(account.userCode));
        // An unverified user's verification row leads to bank-card binding rather than the ID-card
        // screen.
        assertEquals(BindingBankCardActivity.class.getName(), tap(data, R.id.act_personal_auth_root).getComponent().getClassName());

        // Setting a real name and ID number on the server account makes the user verified; a fresh
        // activity is built so the profile is loaded again.
        account.realName = "张小三";
        account.idCardNum = "110101199001011234";
        PersonalDataActivity verified = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        Ui.waitUntil(() -> text(verified, R.id.act_personal_auth_status_txt).equals("已认证"));
        Intent open = tap(verified, R.id.act_personal_auth_root);
        VerifiedIDCardActivity card = Robolectric.buildActivity(VerifiedIDCardActivity.class, open).setup().get();
        assertEquals(View.GONE, card.root_undone.getVisibility());
        // The name keeps only its last character behind "**", so "张小三" becomes "**三".
        assertEquals("**三", text(card, R.id.act_verified_done_name_txt));
        // The 18-character ID keeps its first 3 and last 4 characters with 11 stars between: 3 +
        // 11 + 4 = 18.
        assertEquals("110***********1234", text(card, R.id.act_verified_done_id_txt));

        tap(verified, R.id.act_personal_sign_out_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        // Confirming signs out of the IM SDK and clears AccountManager's token and user info, all
        // checked below.
        confirm.findViewById(R.id.dialog_positive).performClick();
        Ui.waitUntil(() -> V2TIMManager.getInstance().getLoginUser() == null);
        assertNull(AccountManager.instance().getUserToken());
        assertNull(AccountManager.instance().getUserInfo());
    }

    @Test
    public void theRealNameFormChecksItsFieldsAndTheServerKeepsAValidOne() {
        ServerState.Account account = Accounts.register();
        Accounts.signIn(account);
        VerifiedIDCardActivity form = Robolectric.buildActivity(VerifiedIDCardActivity.class).setup().get();
        assertEquals(View.VISIBLE, form.root_undone.getVisibility());
        // The ID field is checked before the name, so with both empty the ID prompt is the one
        // shown.
        tap(form, R.id.act_verified_undone_submit_btn);
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        form.edit_id.setText("110101199001011234");
        tap(form, R.id.act_verified_undone_submit_btn);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // No dialog has shown, so neither incomplete submission got past the form's own checks.
        assertNull(ShadowDialog.getLatestDialog());

        form.edit_name.setText("张小三");
        form.edit_id.setText("12345");
        tap(form, R.id.act_verified_undone_submit_btn);
        // Two toasts were already shown, so a count above 2 means the format error for "12345" has
        // arrived.
        Ui.waitUntil(() -> ShadowToast.shownToastCount() > 2);
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // A lowercase x as the check character is accepted and stored uppercase, as the last
        // assertion shows.
        form.edit_id.setText("11010119900101123x");
        tap(form, R.id.act_verified_undone_submit_btn);
        Ui.waitUntil(form::isFinishing);
        // A successful submit finishes the form with a result whose "type" extra is "3".
        assertEquals("3", shadowOf(form).getResultIntent().getStringExtra("type"));
        assertEquals("张小三", account.realName);
        assertEquals("11010119900101123X", account.idCardNum);
    }

    /** Opens the editor of a row, saves the text there and hands its result back. */
    private static void edit(PersonalDataActivity data, int row, String value) {
        // Tapping the row yields the Intent that opens the editor; the same Intent is later used
        // to deliver the result, because receiveResult matches it to the original request.
        Intent open = tap(data, row);
        PersonalNickSignActivity editor = Robolectric.buildActivity(PersonalNickSignActivity.class, open).setup().get();
        editor.etNickSign.setText(value);
        // The right group of the editor's title bar saves; the editor finishes only after saving,
        // hence the wait.
        editor.mTitleBarLayout.findViewById(R.id.page_title_right_group).performClick();
        Ui.waitUntil(editor::isFinishing);
        // Passes the editor's own result code and data back to the profile screen as its activity
        // result.
        shadowOf(data).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }
}
