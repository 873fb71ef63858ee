/*
 * Tests the conversation list on the main screen's first tab, and the screens that list and its
 * menus open, under Robolectric. Each test first puts accounts, messages or system notices
 * straight into the server state from HostSetup and signs in, then builds MainActivity or another
 * activity and waits for the loaded text with Ui.waitUntil. The static helpers send messages,
 * space their times apart, read row titles and drive the long-press popup. Assertions check the
 * screen's row order and texts, the intents that taps start, and, after a delete, the server's own
 * record of the conversation.
 */
package com.midaza.timchat.ui.modules.chat;

import static com.midaza.timchat.ui.modules.chat.ChatTest.account;
import static com.midaza.timchat.ui.modules.chat.ChatTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.menu.LookupActivity;
import com.midaza.timchat.ui.modules.menu.MyCaptureActivity;
import com.midaza.timchat.ui.modules.menu.StartGroupChatActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.ChatStore;
import standin.server.ServerState;

/** The conversation list (the main screen's first tab) and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest extends HostedTest {
    /**
     * Writes the text into the server's chat store as a one-to-one conversation, so it exists
     * before any screen is built and is loaded with the list rather than pushed to it.
     */
    static void message(ServerState.Account from, ServerState.Account to, String text) {
        HostSetup.server().state().chat.send(from, ServerState.Conversation.C2C, to.imId, ChatStore.TEXT, text, null);
    }

    /** Message times are in seconds. */
    static void waitASecond() {
        try {
            // Just over a second, so a message sent after this call has a later time than one sent
            // before it and the newest-first order is fixed. Two sends within the same second
            // could get equal times.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of letting it go on with message times
            // that may be equal.
            throw new AssertionError(e);
        }
    }

    static MainActivity main(String shown) {
        // setup() runs the activity through create, start and resume, so the list starts loading
        // here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns only once the list's text contains that title, so callers can read rows without
        // waiting again.
        Ui.waitUntil(() -> texts(main.findViewById(R.id.conversation_list)).contains(shown));
        return main;
    }

    static List<String> titles(RecyclerView list, int id) {
        // The texts are discarded; only the call's effect on the list matters before its children
        // are read.
        texts(list);
        List<String> titles = new ArrayList<>();
        // Reads only the children the list has laid out, so it gives the rows on screen, top
        // first. A row without a view of that id makes getText throw a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return titles;
    }

    /** Long-presses the row and picks the popup's entry, after checking the entries and that it shows at the row. */
    static void popup(RecyclerView list, int row, List<String> entries, int pick) {
        list.requestLayout(); // where the screen lays the list out
        Ui.advance(100);
        View pressed = list.getChildAt(row);
        pressed.performLongClick();
        // The latest popup the application has shown, which is the menu the long press just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int[] at = new int[2];
        pressed.getLocationInWindow(at);
        // The popup window's y offset must fall inside the pressed row. For a row whose top is at
        // 300 with height 120, any y from 300 to 419 passes.
        int y = ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y;
        assertTrue("the popup at " + y + ", the row at " + at[1], y >= at[1] && y < at[1] + pressed.getHeight());
        ListView menu = popup.getContentView().findViewById(R.id.pop_menu_list);
        assertEquals(entries, texts(menu));
        // The position and the id passed are both the picked index.
        menu.performItemClick(menu.getChildAt(pick), pick, pick);
        Ui.waitUntil(() -> true);
    }

    @Test
    public void newestFirstPinnedOnTopAndDeletedThroughTheLongPressMenu() {
        ServerState.Account me = account("我");
        ServerState.Account b = account("小红");
        ServerState.Account c = account("小刚");
        Accounts.signIn(me);
        // Sent from two accounts a second apart, so the later conversation comes first.
        message(b, me, "早");
        waitASecond();
        message(c, me, "晚");
        MainActivity main = main("小刚");
        RecyclerView list = main.findViewById(R.id.conversation_list);
        assertEquals(Arrays.asList("小刚", "小红"), titles(list, R.id.conversation_title));
        assertEquals(Arrays.asList("晚", "早"), titles(list, R.id.conversation_last_msg));

        // Pinning the second row puts the older conversation above the newer one.
        popup(list, 1, Arrays.asList("置顶会话", "删除会话"), 0);
        assertEquals(Arrays.asList("小红", "小刚"), titles(list, R.id.conversation_title));
        // The first row is now pinned, so its menu offers unpinning first; picking it brings back
        // pure time order.
        popup(list, 0, Arrays.asList("取消置顶", "删除会话"), 0);
        assertEquals(Arrays.asList("小刚", "小红"), titles(list, R.id.conversation_title));

        // Deleting is waited for because the list changes only after the server answers.
        popup(list, 0, Arrays.asList("置顶会话", "删除会话"), 1);
        Ui.waitUntil(() -> titles(list, R.id.conversation_title).equals(Arrays.asList("小红")));
        // The conversation is also gone from the server's record of my conversations, not only
        // from the screen.
        assertFalse(me.conversations.containsKey(ServerState.Conversation.key(1, c.imId)));
    }

    @Test
    public void listReloadsOnEvent258AndWhenShownAgain() {
        ServerState.Account me = account("我");
        ServerState.Account b = account("小红");
        Accounts.signIn(me);
        message(b, me, "在吗");
        MainActivity main = main("小红");
        RecyclerView list = main.findViewById(R.id.conversation_list);
        // Changed only on the server side, so the list keeps the old name until it reloads.
        b.nickname = "小红红";
        // Posting this event must reload the list and show the new nickname.
        EventBus.getDefault().post(MessageEvent.obtain(258));
        Ui.waitUntil(() -> texts(list).contains("小红红"));
        b.nickname = "阿红";
        // Switching to the contacts tab and back must reload the list again.
        main.findViewById(R.id.main_tab_contact).performClick();
        main.findViewById(R.id.main_tab_message).performClick();
        Ui.waitUntil(() -> texts(list).contains("阿红"));
    }

    @Test
    public void plusMenuOpensItsThreeScreens() {
        Accounts.signIn(account("我"));
        // No messages are sent, so nothing is waited for before the title bar is used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Class<?>> screens = Arrays.asList(StartGroupChatActivity.class, LookupActivity.class, MyCaptureActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            // Each round reopens the plus menu, since picking an entry starts a screen.
            main.findViewById(R.id.conversation_title_bar).findViewById(R.id.page_title_right_group).performClick();
            ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(com.midaza.yueyou.R.id.conversation_pop_list);
            assertEquals(Arrays.asList("发起群聊", "添加好友", "扫一扫"), texts(menu));
            menu.performItemClick(menu.getChildAt(i), i, i);
            // Entry i must start screens.get(i); getNextStartedActivity also takes that intent off
            // the queue, so the next round sees only its own.
            assertEquals(screens.get(i).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void searchFindsConversationsByTitleOrPinyinAndOpensTheChat() {
        ServerState.Account me = account("我");
        ServerState.Account zhang = account("张三");
        ServerState.Account li = account("李四");
        Accounts.signIn(me);
        message(zhang, me, "一");
        message(li, me, "二");
        // Loads the conversations first, so the search screen has something to find.
        main("张三");
        MessageSearchActivity search = Robolectric.buildActivity(MessageSearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.message_contact_search_recycler_view);
        EditText input = search.findViewById(R.id.act_message_search_edit);
        // The letters "zs" must match only the first conversation's title, "李" only the second.
        input.setText("zs");
        Ui.waitUntil(() -> titles(results, R.id.item_contact_search_name).equals(Arrays.asList("张三")));
        input.setText("李");
        Ui.waitUntil(() -> titles(results, R.id.item_contact_search_name).equals(Arrays.asList("李四")));
        results.getChildAt(0).performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with a ChatInfo under "chatInfo" whose id is the other side's IM id.
        assertEquals(li.imId, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    @Test
    public void systemMessagesArePagedAndOneOpensWithItsText() {
        Accounts.signIn(account("我"));
        // Fourteen notices, added oldest first, so "通知14" is the newest.
        for (int i = 1; i <= 14; i++) {
            HostSetup.server().state().chat.addSysMessage("通知" + i, "简介" + i, "<p>正文" + i + "</p>");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView newest = main.findViewById(R.id.conversation_sys_message_text);
        Ui.waitUntil(() -> "通知14".equals(newest.getText().toString()));
        main.findViewById(R.id.conversation_sys_message).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SystemMessagesActivity messages = Robolectric.buildActivity(SystemMessagesActivity.class, open).setup().get();
        RecyclerView list = messages.findViewById(R.id.sys_message_recycler_view);
        // The first page holds ten items.
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = messages.findViewById(R.id.sys_message_refresh_layout);
        // autoLoadMore returns true while more pages remain.
        assertTrue(refresh.autoLoadMore());
        // Each poll advances 100 before checking, so the delayed loading gets time to run; the
        // test expects 15 items once all are loaded.
        Ui.waitUntil(() -> {
            Ui.advance(100);
            return list.getAdapter().getItemCount() == 15;
        });
        Ui.advance(2000);
        // After the last page, autoLoadMore returns false.
        assertFalse(refresh.autoLoadMore());

        texts(list);
        // The first row is the newest notice, so its detail carries "<p>正文14</p>" under
        // "extra_data".
        list.getChildAt(0).findViewById(R.id.sys_message_item_check).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("<p>正文14</p>", detail.getStringExtra("extra_data"));
        SystemMessageActivity shown = Robolectric.buildActivity(SystemMessageActivity.class, detail).setup().get();
        TitleBarLayout bar = shown.findViewById(R.id.system_message_title_bar);
        assertEquals("消息", bar.getMiddleTitle().getText().toString());
    }
}
