/*
 * Robolectric tests of the "+" menu flows: adding a friend, joining a group, scanning a QR code,
 * reading phone contacts, and starting group or one-to-one chats. Each test starts its screen with
 * the ContactScreens helpers and follows the chain of screens by consuming each started intent.
 * Results go back with receiveResult, and the test then checks the final intent's extras or the
 * server state. Test fixtures include a reflective lookup of the popup window, a ZXing-drawn QR
 * picture in the Pictures folder, and a fake address book registered under the contacts authority.
 */
package com.midaza.timchat.ui.modules.menu;

import static com.midaza.timchat.ui.modules.contact.ContactScreens.befriend;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.next;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.person;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.row;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.start;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.midaza.timchat.ui.modules.chat.ChatCreateSearchActivity;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;
import com.midaza.timchat.ui.modules.menu.old.LookupOldActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

import standin.server.ServerState;

/** The "+" menu: add a friend, join a group, scan, phone contacts, start a group or one-to-one chat. */
@RunWith(RobolectricTestRunner.class)
public class AddMenuTest extends HostedTest {
    static Intent intent(Class<? extends Activity> screen) {
        // An explicit intent for the screen under test, built on the application context.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void theContactsTabsPlusMenuAddsAFriendOrJoinsAGroup() {
        Accounts.signIn(person("甲"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_contact).performClick();
        main.findViewById(R.id.contact_titlebar).findViewById(R.id.page_title_right_group).performClick();

        // The menu has two entries: 0 opens the friend lookup and 1 opens the group lookup.
        ListView actions = popupMenu();
        assertEquals(2, actions.getAdapter().getCount());
        actions.performItemClick(null, 0, 0);
        assertEquals(LookupActivity.class.getName(), next(main).getComponent().getClassName());
        // Choosing an entry dismisses the popup, so the menu is opened again before the second
        // choice.
        assertFalse(actions.isAttachedToWindow());
        main.findViewById(R.id.contact_titlebar).findViewById(R.id.page_title_right_group).performClick();
        popupMenu().performItemClick(null, 1, 1);
        Intent join = next(main);
        assertEquals(LookupOldActivity.class.getName(), join.getComponent().getClassName());
        // The group entry reuses the old lookup screen and marks the search as a group search with
        // this flag.
        assertTrue(join.getBooleanExtra("isGroup", false));
    }

    /** The "+" menu's list, in the window shown last (a popup). */
    @SuppressWarnings("unchecked")
    static ListView popupMenu() {
        try {
            // Reads the framework's private list of window root views; the last one added is taken
            // to be the popup just shown.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
            // Returns null if that last window holds no menu list, for instance when the popup did
            // not open.
            return roots.get(roots.size() - 1).findViewById(R.id.conversation_pop_list);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aScannedPictureOfAPersonsQrCodeOpensTheirProfile() throws Exception {
        ServerState.Account other = person("乙");
        Accounts.signIn(person("甲"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The text the scanner reads, built from the other account's id, user code and IM id.
        qrCode("{\"leixing\":1,\"userid\":" + other.id + ",\"usercode\":\"" + other.userCode + "\",\"tengxuncode\":\""
                + other.imId + "\"}", new File(pictures, "code.png"));

        LookupActivity lookup = start(intent(LookupActivity.class));
        lookup.findViewById(R.id.act_look_up_scan_root).performClick();
        // The lookup screen starts the scanner for a result, so its intent is read from the
        // for-result queue.
        Intent scan = shadowOf(lookup).getNextStartedActivityForResult().intent;
        MyCaptureActivity capture = start(scan);
        capture.findViewById(R.id.capture_bg_green).performClick();
        // The scanner's button starts the picture picker, which then shows code.png from the
        // Pictures folder.
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        MatisseActivity picker = start(pick);
        row((RecyclerView) picker.findViewById(R.id.matisse_grid), 0).performClick();
        picker.findViewById(R.id.matisse_confirm).performClick();
        // The scanner is handed RESULT_OK with the picker's data; the scanner decodes the picture
        // and finishes.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Ui.waitUntil(capture::isFinishing);

        // The scanner's result goes back to the lookup screen, which opens the profile of the
        // account that was decoded.
        shadowOf(lookup).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent profile = next(lookup);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.imId, ((ContactItemBean) profile.getSerializableExtra("content")).getId());
    }

    static void qrCode(String text, File file) throws Exception {
        // A 300 by 300 module matrix, drawn one pixel per module.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set module is black and an unset one is white.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // ImageIO.write returns false when it has no PNG writer, which would otherwise leave no
        // file behind and no error.
        if (!ImageIO.write(image, "png", file)) {
            throw new IOException("no png writer");
        }
    }

    /** The device's address book: two people. */
    public static class AddressBook extends ContentProvider {
        /**
         * Set by a test before the provider is registered, so the first person's phone matches an
         * existing account.
         */
        static String knownPhone;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"王五", knownPhone});
            cursor.addRow(new Object[]{"陌生人", "139 0000 0000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: type, insert, delete and update do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhoneContactWithAnAccountOpensItsProfile() {
        ServerState.Account known = person("王五");
        AddressBook.knownPhone = known.phone;
        // Registered under the contacts authority, so the screen's queries for phone contacts
        // reach this provider.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Accounts.signIn(person("甲"));

        ContactPersonActivity contacts = start(intent(ContactPersonActivity.class));
        ListView list = contacts.findViewById(R.id.act_contact_person_list);
        assertEquals(2, list.getAdapter().getCount());
        // The cursor returns 王五 first, but the list shows 陌生人 at position 0, so the screen changes
        // the order.
        assertEquals("陌生人", ((TextView) row(list, 0).findViewById(R.id.item_contact_person_name)).getText().toString());
        list.performItemClick(null, 0, 0);
        // A phone number without an account gives a toast and starts nothing.
        Ui.waitUntil(() -> "该用户未注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(next(contacts));

        list.performItemClick(null, 1, 1);
        // The account lookup is asynchronous, so the profile intent appears only later.
        Ui.waitUntil(() -> shadowOf(contacts).peekNextStartedActivity() != null);
        Intent profile = next(contacts);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Here the profile is opened with a ChatInfo, not a ContactItemBean as after a scan.
        assertEquals(known.imId, ((ChatInfo) profile.getSerializableExtra("content")).getId());
    }

    @Test
    public void aGroupChatStartsWithFriendsPickedInTheListAndBySearch() {
        ServerState.Account me = person("甲");
        ServerState.Account b = person("乙");
        ServerState.Account c = person("丙");
        befriend(me, b);
        befriend(me, c);
        Accounts.signIn(me);

        StartGroupChatActivity create = start(intent(StartGroupChatActivity.class));
        create.findViewById(R.id.page_title_right_text).performClick();
        // Confirming before any member is picked is refused with a toast.
        Ui.waitUntil(() -> "请选择群成员".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView friends = create.findViewById(R.id.contact_member_list);
        Ui.waitUntil(() -> friends.getAdapter().getItemCount() == 2);
        row(friends, 1).performClick();

        create.findViewById(R.id.act_start_group_chat_search_root).performClick();
        // The search screen is started for a result, and the friends picked there are merged into
        // the list.
        Intent search = shadowOf(create).getNextStartedActivityForResult().intent;
        ChatCreateSearchActivity finder = start(search);
        ((EditText) finder.findViewById(R.id.et_add_more_friend)).setText("丙");
        finder.findViewById(R.id.tv_search).performClick();
        RecyclerView found = finder.findViewById(R.id.add_more_recycler_view);
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        finder.onBackPressed(); // the back key hands the picked friends back
        // The search screen's picked friends are handed back to the creating screen.
        shadowOf(create).receiveResult(search, shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());

        create.findViewById(R.id.page_title_right_text).performClick();
        Ui.waitUntil(create::isFinishing);
        ChatInfo chat = (ChatInfo) next(create).getSerializableExtra("chatInfo");
        // Type 2 marks a group chat.
        assertEquals(2, chat.getType());
        ServerState.Group group = state().group(chat.getId());
        // The server's group holds me as well as the two picked friends.
        assertEquals(3, group.members.size());
        assertTrue(group.members.keySet().containsAll(List.of(me.id, b.id, c.id)));
    }

    @Test
    public void aOneToOneChatStartsWithThePickedFriend() {
        ServerState.Account me = person("甲");
        ServerState.Account b = person("乙");
        ServerState.Account c = person("丙");
        befriend(me, b);
        befriend(me, c);
        Accounts.signIn(me);

        StartC2CChatActivity pick = start(intent(StartC2CChatActivity.class));
        RecyclerView friends = pick.findViewById(R.id.contact_member_list);
        Ui.waitUntil(() -> friends.getAdapter().getItemCount() == 2);
        row(friends, 0).performClick();
        row(friends, 1).performClick();
        pick.findViewById(R.id.page_title_right_group).performClick();

        Intent chat = next(pick);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        // Type 1 marks a one-to-one chat, addressed by the friend's IM id and named by the
        // friend's nickname.
        assertEquals(1, info.getType());
        assertEquals(b.imId, info.getId());
        assertEquals("乙", info.getChatName());
    }

    @Test
    public void aRequestLongerThan300CharactersOrToAStrangerWithoutAccountIsNotSent() {
        ServerState.Account other = person("乙");
        Accounts.signIn(person("甲"));
        FriendSendApplyActivity apply = start(intent(FriendSendApplyActivity.class)
                .putExtra(FriendSendApplyActivity.EXTRA_ID_APPLY, String.valueOf(other.id))
                .putExtra(FriendSendApplyActivity.EXTRA_SEND_TYPE, "1"));
        ((EditText) apply.findViewById(R.id.et_advise)).setText(new String(new char[301]).replace('\0', '字'));
        // The counter shows remaining characters, 300 minus 301, so -1.
        assertEquals("-1 / 300", ((TextView) apply.findViewById(R.id.tv_number)).getText().toString());
        apply.findViewById(R.id.apply_btn_button).performClick();
        Ui.advance(1000);
        assertEquals("当前字数过多，最多只能输入300字", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
        // The over-long request must not reach the server.
        assertTrue(state().contacts.applies.stream().noneMatch(a -> a.to == other));

        SearchResultActivity results = start(intent(SearchResultActivity.class)
                .putExtra("extra_type", 1).putExtra("search_keyword", "13800000000"));
        // With no match the results screen shows its empty layout and a toast.
        Ui.waitUntil(() -> results.findViewById(R.id.act_search_result_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("没有找到结果", ShadowToast.getTextOfLatestToast());
    }
}
