/*
 * Runs chats between two registered accounts, switching the signed-in account between them: text
 * going both ways with unread counts, a picture from the picker, call entries and the
 * customer-service case, revoking a message, a message to an unknown user, the layout of the send
 * button and more panel on a phone screen, and the chat deep link. Each chat screen is opened with
 * a ChatInfo naming the peer. What the screens show is read by laying a view tree out and
 * collecting the text of every visible text view, and what the server holds is read from its
 * state.
 */
package com.midaza.timchat.ui.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppConstants;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.MainActivity;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtccalling.TRTCCallingActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.ServerState;

/** Chats between two accounts: sending and receiving, and what the conversation list shows. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends HostedTest {
    static ServerState.Account account(String nickname) {
        // The nickname is set on the server's record after registering, so other screens show that
        // name for the account.
        ServerState.Account a = Accounts.register();
        a.nickname = nickname;
        return a;
    }

    static ChatActivity openChat(ServerState.Account peer) {
        return openChat(peer.imId, peer.nickname);
    }

    static ChatActivity openChat(String id, String name) {
        ChatInfo info = new ChatInfo();
        info.setId(id);
        info.setChatName(name);
        // ChatActivity reads the peer from the "chatInfo" extra; the id is the peer's IM id, and
        // an id the server does not know makes the send fail, as one test shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", info);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Running the main looper until idle lets the work the screen posts while starting finish
        // before the caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    static void send(ChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.chat_message_input);
        input.setText(text);
        chat.findViewById(R.id.send_btn).performClick();
        // The send counts as done only once the text shows in the message list; the later idle
        // runs what the send posted after that.
        Ui.waitUntil(() -> texts(chat.findViewById(R.id.chat_message_layout)).contains(text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the views shown in a list (laid out first). */
    static List<String> texts(View root) {
        // Measuring and laying out at a fixed 1080 by 1920 makes lists such as RecyclerView create
        // their item views, which they do not do before layout, so the texts can be read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * Visits depth first, parent before children, so texts come out in screen order within a list;
     * an invisible or gone view is skipped with its whole subtree.
     */
    private static void collect(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextView subclasses, so their texts are collected too.
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** The more panel's entry with that title. */
    static void tapMoreEntry(ChatActivity chat, String title) {
        // Each call presses the more button before searching, so the panel holds its entries; the
        // first entry whose label equals the title exactly is clicked.
        chat.findViewById(R.id.more_btn).performClick();
        ViewGroup panel = chat.findViewById(R.id.more_groups);
        for (int i = 0; i < panel.getChildCount(); i++) {
            View entry = panel.getChildAt(i);
            if (title.equals(((TextView) entry.findViewById(R.id.textView)).getText().toString())) {
                entry.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    static List<String> moreEntries(ChatActivity chat) {
        chat.findViewById(R.id.more_btn).performClick();
        // Only the panel's labels are returned, without clicking any entry.
        return texts(chat.findViewById(R.id.more_groups));
    }

    @Test
    public void textGoesBothWaysWithTheUnreadCountsUntilTheChatIsOpened() {
        ServerState.Account a = account("阿明");
        ServerState.Account b = account("小红");
        Accounts.signIn(a);
        ChatActivity chat = openChat(b);
        send(chat, "你好");
        chat.finish();

        Accounts.signIn(b);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.conversation_list);
        // The recipient's list shows the sender's nickname, the last message and an unread count
        // of 1, and the message tab's badge shows the same 1.
        Ui.waitUntil(() -> texts(list).contains("阿明"));
        assertTrue(texts(list).containsAll(Arrays.asList("你好", "1")));
        TextView badge = main.findViewById(R.id.main_tab_message_unread);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The first row is the only conversation this account has, and clicking it starts the chat
        // screen, which the test then builds from that intent.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        ChatActivity reply = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        Ui.waitUntil(() -> texts(reply.findViewById(R.id.chat_message_layout)).contains("你好"));
        // Opening the chat clears the unread count: the badge goes away and the server's
        // conversation record for the sender falls to 0.
        Ui.waitUntil(() -> badge.getVisibility() == View.GONE);
        assertEquals(0, b.conversations.get(ServerState.Conversation.key(1, a.imId)).unread);
        send(reply, "在的");

        Accounts.signIn(a);
        List<String> shown = texts(openChat(b).findViewById(R.id.chat_message_layout));
        // The texts come in layout order, so the first message having the lower index shows it
        // above the reply.
        assertTrue(shown.indexOf("你好") < shown.indexOf("在的"));
    }

    @Test
    public void pictureFromThePickerReachesTheOtherAccount() throws Exception {
        ServerState.Account a = account("阿明");
        ServerState.Account b = account("小红");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The picture is written to the public pictures directory so the picker lists it; the
        // directory is made first if it is missing.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File picture = new File(dir, "sea.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Accounts.signIn(a);
        ChatActivity chat = openChat(b);
        tapMoreEntry(chat, "图片");

        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The picker is built on its own from the request intent, so its result is later handed to
        // the chat by hand with the same request.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(com.midaza.yueyou.R.id.matisse_grid);
        // Laying the grid out creates its cells, so child 0, the written picture, can be clicked.
        texts(grid);
        grid.getChildAt(0).performClick();
        picker.findViewById(com.midaza.yueyou.R.id.matisse_confirm).performClick();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Ui.waitUntil(() -> b.conversations.containsKey(ServerState.Conversation.key(1, a.imId)));
        // The server's record of the message for the recipient carries the picture's path as its
        // text.
        assertEquals(picture.getPath(), b.conversations.get(ServerState.Conversation.key(1, a.imId)).last.text);

        Accounts.signIn(b);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The recipient's conversation list names the message as a picture rather than showing its
        // path.
        Ui.waitUntil(() -> texts(main.findViewById(R.id.conversation_list)).contains("[图片]"));
        ChatActivity received = openChat(a);
        Ui.waitUntil(() -> {
            texts(received.findViewById(R.id.chat_message_layout));
            View image = received.findViewById(R.id.content_image_iv);
            return image != null && image.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void callEntriesOfAOneToOneChatStartTheCallScreenButNotWithCustomerService() {
        ServerState.Account a = account("阿明");
        ServerState.Account b = account("小红");
        Accounts.signIn(a);
        ChatActivity chat = openChat(b);
        tapMoreEntry(chat, "语音通话");
        Intent audio = shadowOf(chat).getNextStartedActivity();
        // Each call entry starts the call screen with the matching call type, and the callee
        // passed in the user extra is the peer's IM id.
        assertEquals(TRTCCallingActivity.TYPE_AUDIO_CALL, audio.getIntExtra(TRTCCallingActivity.EXTRA_TYPE, 0));
        TRTCCallingActivity call = Robolectric.buildActivity(TRTCCallingActivity.class, audio).setup().get();
        assertTrue(texts(call.getWindow().getDecorView()).containsAll(Arrays.asList("小红", "语音通话 正在呼叫…")));
        assertEquals(b.imId, ((UserModel) audio.getSerializableExtra(TRTCCallingActivity.EXTRA_USER)).userId);
        tapMoreEntry(chat, "视频通话");
        assertEquals(TRTCCallingActivity.TYPE_VIDEO_CALL,
                shadowOf(chat).getNextStartedActivity().getIntExtra(TRTCCallingActivity.EXTRA_TYPE, 0));

        // Making the peer the customer-service account changes the more panel of a newly opened
        // chat, so it has the picture entry but no call or red-packet entries.
        AccountManager.instance().setCustomerTXCode(b.imId);
        try {
            List<String> entries = moreEntries(openChat(b));
            assertTrue(entries.contains("图片"));
            assertFalse(entries.contains("语音通话") || entries.contains("视频通话") || entries.contains("红包"));
        } finally {
            // The customer-service id is set on the shared account manager, so it is cleared even
            // when an assertion fails, leaving later tests unaffected.
            AccountManager.instance().setCustomerTXCode(null);
        }
    }

    @Test
    public void revokedMessageShowsAsRevokedOnBothSides() {
        ServerState.Account a = account("阿明");
        ServerState.Account b = account("小红");
        Accounts.signIn(a);
        ChatActivity chat = openChat(b);
        send(chat, "发错了");
        // The main screen's conversation list is opened alongside the chat, so the test can check
        // the list's last-message text before and after the revoke.
        RecyclerView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.conversation_list);
        Ui.waitUntil(() -> texts(list).contains("发错了"));
        RecyclerView messages = chat.findViewById(R.id.chat_message_layout);
        // A long press on the message opens a popup menu; the sender's own message offers copy and
        // revoke, and position 1 is revoke.
        messages.findViewById(R.id.message_content_frame).performLongClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_menu_list);
        assertEquals(Arrays.asList("复制", "撤回"), texts(menu));
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        // On the sender's side the message is replaced by a notice in the second person, the list
        // shows the revoked summary, and the recipient sees a notice naming the sender in quotes.
        Ui.waitUntil(() -> texts(messages).contains("你撤回了一条消息"));
        assertFalse(texts(messages).contains("发错了"));
        Ui.waitUntil(() -> texts(list).contains("[撤回了一条消息]"));

        Accounts.signIn(b);
        assertTrue(texts(openChat(a).findViewById(R.id.chat_message_layout)).contains("\"阿明\"撤回了一条消息"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured with the fonts' own metrics, as on a device
    @Config(qualifiers = "w360dp-h640dp")
    public void theSendLabelAndEachEntryOfTheMorePanelShowWholeOnAPhone() {
        Accounts.signIn(account("阿明"));
        ChatActivity chat = openChat(account("小红"));
        chat.findViewById(R.id.more_btn).performClick();
        Ui.advance(100);
        ViewGroup panel = chat.findViewById(R.id.more_groups);
        // The panel of a one-to-one chat is expected to have seven entries here.
        assertEquals(7, panel.getChildCount());
        int screen = chat.getWindow().getDecorView().getWidth();
        for (int i = 0; i < panel.getChildCount(); i++) {
            TextView label = panel.getChildAt(i).findViewById(R.id.textView);
            int[] at = new int[2];
            label.getLocationInWindow(at);
            assertTrue(label.getText() + " on the screen", at[0] >= 0 && at[0] + label.getWidth() <= screen);
            assertEquals(label.getText() + " on one line", 1, label.getLineCount());
        }
        assertTrue(Ui.readsWhole(chat.findViewById(R.id.send_btn)));
    }

    @Test
    public void messageToAnUnknownUserShowsAsNotSent() {
        ServerState.Account a = account("阿明");
        Accounts.signIn(a);
        ChatActivity chat = openChat("nobody", "无名");
        EditText input = chat.findViewById(R.id.chat_message_input);
        input.setText("有人吗");
        chat.findViewById(R.id.send_btn).performClick();
        RecyclerView messages = chat.findViewById(R.id.chat_message_layout);
        // The failure mark appears on the sent message once the server refuses it, and the
        // sender's account then has no conversation on the server.
        Ui.waitUntil(() -> {
            texts(messages);
            View failed = messages.findViewById(R.id.message_status_fail);
            return failed != null && failed.getVisibility() == View.VISIBLE;
        });
        assertTrue(a.conversations.isEmpty());
    }

    @Test
    public void chatScreenAnswersItsDeepLinkAndWithoutAChatGoesToTheMainScreen() {
        // The deep link is the app's base URI joined to its chat path, limited to this package so
        // only the app's own screens can answer it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.baseUri + AppConstants.chatPath))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(ChatActivity.class.getName(), target.activityInfo.name);
        // Started from the link alone, with no chatInfo extra, the chat screen finishes and starts
        // the main screen instead.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, link).setup().get();
        assertTrue(chat.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
