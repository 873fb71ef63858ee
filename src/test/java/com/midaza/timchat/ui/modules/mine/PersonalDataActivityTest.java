package com.midaza.timchat.ui.modules.mine;

import static com.midaza.timchat.ui.modules.mine.MineFragmentTest.meTab;
import static com.midaza.timchat.ui.modules.mine.MineFragmentTest.tap;
import static com.midaza.timchat.ui.modules.mine.MineFragmentTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.MainActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** The profile screen: avatar, nickname, signature, the rows it shows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {
    @BeforeClass
    public static void host() {
        HostSetup.start();
    }

    @AfterClass
    public static void hostDone() {
        HostSetup.stop();
    }

    @Before
    public void install() {
        HostSetup.prepare();
    }

    @Test
    public void changesTheAvatarNicknameAndSignatureAndTheTabShowsThem() throws Exception {
        ServerState.Account account = Accounts.register();
        MainActivity main = meTab(account);
        Intent open = tap(main, R.id.frag_my_user_info_root);
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class, open).setup().get();
        Ui.waitUntil(() -> text(data, R.id.act_personal_id_txt).equals(account.userCode));
        assertEquals(account.userCode, text(data, R.id.act_personal_nickname_txt));
        assertEquals(account.phone.substring(0, 3) + "****" + account.phone.substring(7), text(data, R.id.act_personal_phone_txt));
        assertEquals("未认证", text(data, R.id.act_personal_auth_status_txt));

        File picture = new File(data.getCacheDir(), "me.png");
        byte[] bytes = Files.readAllBytes(new File("src/main/res/mipmap/image_head.png").toPath());
        Files.write(picture.toPath(), bytes);
        Intent picker = tap(data, R.id.act_personal_avatar_root);
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(data).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        Ui.waitUntil(() -> !account.avatar.isEmpty());
        String file = account.avatar.substring(account.avatar.lastIndexOf('/') + 1);
        assertArrayEquals(bytes, HostSetup.server().state().me.file(file));
        Ui.waitUntil(() -> ((ImageView) data.findViewById(R.id.act_personal_avatar_img)).getDrawable() != null);

        edit(data, R.id.act_personal_nickname_edit_img, "小明");
        edit(data, R.id.act_personal_sign_txt, "天天开心");
        assertEquals("小明", account.nickname);
        assertEquals("天天开心", account.signature);
        Ui.waitUntil(() -> text(data, R.id.act_personal_sign_txt).equals("天天开心"));
        assertEquals("小明", text(data, R.id.act_personal_nickname_txt));

        data.findViewById(R.id.page_title_left_group).performClick();
        assertTrue(data.isFinishing());
        Ui.waitUntil(() -> text(main, R.id.frag_my_user_nickname_txt).equals("小明"));
        assertEquals("天天开心", text(main, R.id.frag_my_user_sign_txt));
        Ui.waitUntil(() -> ((ImageView) main.findViewById(R.id.frag_my_user_portrait_img)).getDrawable() != null);
    }

    /** Opens the editor of a row, saves the text there and hands its result back. */
    private static void edit(PersonalDataActivity data, int row, String value) {
        Intent open = tap(data, row);
        PersonalNickSignActivity editor = Robolectric.buildActivity(PersonalNickSignActivity.class, open).setup().get();
        editor.etNickSign.setText(value);
        editor.mTitleBarLayout.findViewById(R.id.page_title_right_group).performClick();
        Ui.waitUntil(editor::isFinishing);
        shadowOf(data).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }
}
