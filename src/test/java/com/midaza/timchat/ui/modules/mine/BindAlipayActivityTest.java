/*
 * Runs the Alipay binding flow end to end against the in-process server. The old profile screen
 * first shows the unbound state, and its payment row opens the binding screen. That screen rejects
 * a submit with empty fields, then one without a QR code; a picked image is then uploaded.
 * Afterwards the server holds the Alipay account, the real name and the exact image bytes, and the
 * profile switches to the bound text once it receives the binding screen's OK result. A second
 * test checks that the bank-card form refuses a submit when only the name is filled.
 */
package com.midaza.timchat.ui.modules.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.mine.old.PersonalDataOldActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.MeState;
import standin.server.ServerState;

/** Binding Alipay from the old profile screen; the old bank-card form. */
@RunWith(RobolectricTestRunner.class)
public class BindAlipayActivityTest extends MeScreens {
    @Test
    public void bindsAlipayWithItsQrCodeAndTheProfileShowsIt() throws Exception {
        ServerState.Account account = Accounts.register();
        Accounts.signIn(account);
        PersonalDataOldActivity profile = Robolectric.buildActivity(PersonalDataOldActivity.class).setup().get();
        // Waits for the profile's load to finish so the payment state starts as the unbound text;
        // the final wait then proves the state actually changed.
        Ui.waitUntil(() -> text(profile, R.id.personal_data_payment_state).equals("未绑定"));
        Intent open = tap(profile, R.id.personal_data_ll_payment);
        assertEquals(BindAlipayActivity.class.getName(), open.getComponent().getClassName());

        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class, open).setup().get();
        // The first submit has both fields empty, which shows that the name/ID check runs before
        // the QR-code check.
        tap(bind, R.id.bind_alipay_submit);
        assertEquals("姓名或身份证不能为空", ShadowToast.getTextOfLatestToast());
        bind.mBindAlipayEtName.setText("张小三");
        bind.mBindAlipayEtIdcard.setText("zhang@example.com");
        tap(bind, R.id.bind_alipay_submit);
        assertEquals("请先上传二维码", ShadowToast.getTextOfLatestToast());

        // Copies a bundled image into the activity's cache so the picker result points at a real
        // file; the same bytes are later compared with what the server stored.
        File picture = new File(bind.getCacheDir(), "pay.png");
        byte[] bytes = Files.readAllBytes(new File("src/main/res/mipmap/image_head.png").toPath());
        Files.write(picture.toPath(), bytes);
        Intent picker = tap(bind, R.id.bind_alipay_qrcode);
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers the picker's result in place of the Matisse screen: one selected path, passed
        // as a single-element ArrayList under Matisse's result key.
        shadowOf(bind).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        Ui.waitUntil(() -> bind.mBindAlipayQrcode.getDrawable() != null);

        tap(bind, R.id.bind_alipay_submit);
        // Submitting goes through the server asynchronously, and the screen finishing marks the
        // round trip as done.
        Ui.waitUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        MeState.Profile p = HostSetup.server().state().me.profile(account);
        assertEquals("zhang@example.com", p.alipay);
        assertEquals("张小三", account.realName);
        // The part of alipayQr after its last slash is the name the server filed the upload under;
        // for a value ending in /abc.png the lookup key is abc.png.
        assertArrayEquals(bytes, HostSetup.server().file(p.alipayQr.substring(p.alipayQr.lastIndexOf('/') + 1)));

        // Hands the profile the OK result it gets when the binding screen closes, and that result
        // makes it reload the payment state.
        shadowOf(profile).receiveResult(open, Activity.RESULT_OK, null);
        Ui.waitUntil(() -> text(profile, R.id.personal_data_payment_state).equals("已绑定"));
    }

    @Test
    public void theBankCardFormNeedsEveryField() {
        Accounts.signIn(Accounts.register());
        BindCardActivity card = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        card.mBindCardEtName.setText("张小三");
        tap(card, R.id.bind_card_submit);
        assertEquals("请输入正确的信息", ShadowToast.getTextOfLatestToast());
    }
}
