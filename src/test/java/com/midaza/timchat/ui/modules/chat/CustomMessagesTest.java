/*
 * Robolectric tests that drive the chat's red packet, transfer, business card, shake, screenshot
 * and link messages against the local HTTP server, and read and edit that server's state directly.
 * Accounts and groups are built on the server, and Accounts.signIn picks whose side the app shows.
 * The helpers open chats, step through the screens each tap starts and enter the pay password.
 * call posts from the account's other session, so one side can act without the app. Balances are
 * checked as sums worked from the 50 yuan that funded gives, and Wallets.waitForReplies follows
 * each step so the server's replies have landed before anything is asserted.
 */
package com.midaza.timchat.ui.modules.chat;

import static com.midaza.timchat.Ui.toast;
import static com.midaza.timchat.ui.modules.chat.ChatTest.account;
import static com.midaza.timchat.ui.modules.chat.ChatTest.openChat;
import static com.midaza.timchat.ui.modules.chat.ChatTest.tapMoreEntry;
import static com.midaza.timchat.ui.modules.chat.ChatTest.texts;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.befriend;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.Ui;
import com.midaza.timchat.Wallets;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;
import com.midaza.timchat.ui.modules.menu.SearchActivity;
import com.midaza.timchat.ui.modules.mine.wallet.ForgetPayPasswordActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ChatStore;
import standin.server.ServerState;
import standin.server.ServerState.Account;
import standin.server.ServerState.Group;
import standin.server.WalletState;

/** The chat's custom messages between accounts: red packets, transfers, business cards, shakes and notices. */
@RunWith(RobolectricTestRunner.class)
public class CustomMessagesTest extends HostedTest {
    /**
     * Tests set this straight on a wallet and then type it into the pay dialog; a different value
     * such as six zeros draws the wrong-password toast.
     */
    static final String PAY_PASSWORD = "135790";
    static final List<ActivityController<ChatActivity>> groupChats = new ArrayList<>();

    @Override
    @Before
    public void install() {
        Wallets.prepare();
    }

    /** The group chats opened are left (a group chat listens for screenshots while it is open). */
    @After
    public void leaveGroupChats() {
        groupChats.forEach(ActivityController::destroy);
        groupChats.clear();
    }

    /** An account with a card and 50 yuan put in through a recharge the bank paid. */
    static Account funded(String nickname) throws Exception {
        Account a = account(nickname);
        Wallets.bindCard(a, "622202");
        // Later sums count from this balance: 50 − 12.5 = 37.5 after one packet, 50 − 10 = 40
        // after a group packet, and 50 − 6 = 44 after an exclusive one.
        Wallets.recharge(a, 1);
        return a;
    }

    /** A group of the owner's with the members. */
    static Group group(Account owner, Account... members) {
        // Built while holding the server state's monitor, the same lock the detail test takes to
        // keep the server from answering.
        synchronized (HostSetup.server().state()) {
            Group g = HostSetup.server().state().createGroup(owner, "家人群");
            for (Account m : members) {
                // Each member is added with the current time and no inviter, straight into the
                // group's member map.
                g.members.put(m.id, new ServerState.Member(m, System.currentTimeMillis()));
            }
            return g;
        }
    }

    static ChatActivity openGroup(Group g) {
        ChatInfo info = new ChatInfo();
        // Type 2 with the group's imId is the same pair GroupTest's chat helper sets to open a
        // group chat.
        info.setType(2);
        info.setId(g.imId);
        info.setChatName(g.name);
        // setup() takes the activity through create, start and resume with the chatInfo extra, as
        // the system would start it.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", info)).setup();
        groupChats.add(chat);
        // Waits until the chat's first requests are answered, so callers see its loaded messages.
        Wallets.waitForReplies();
        return chat.get();
    }

    /** Taps the last red packet of the chat, and the open button if the dialog offers it; the dialog. */
    static Dialog tapPacket(ChatActivity chat, boolean open) {
        // Messages arrive after the chat opens, so the bubble is awaited before it is tapped.
        Ui.waitUntil(() -> shown(chat, R.id.msg_packet_item_layout) != null);
        shown(chat, R.id.msg_packet_item_layout).performClick();
        Wallets.waitForReplies();
        // The packet dialog is the newest dialog shown; with open true its open button is tapped
        // and the claim's reply is awaited.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (open) {
            dialog.findViewById(R.id.pack_iv_open).performClick();
            Wallets.waitForReplies();
        }
        return dialog;
    }

    /** The class of the screen the activity started last. */
    static String opened(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each expected start
        // needs its own call; a second tap on the same bubble is checked with a second call.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The screen the activity started, as the system starts it. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the activity started some other screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the very intent the activity sent, so its extras reach the new screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        Wallets.waitForReplies();
        return screen;
    }

    /** Enters the pay password into the pay dialog, once it shows, and waits for the server. */
    static void pay(String password) {
        // The dialog must be showing and hold the input. The password is only typed, no button is
        // tapped, and the wait that follows collects the payment's reply.
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_pass_input) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_pass_input)).setText(password);
        Wallets.waitForReplies();
    }

    /** A call of the user's from another device of theirs (their own session); the reply's msg. */
    static String call(Account as, String path, Object... params) throws Exception {
        // Params come in name, value pairs: call(a, p, "qunid", 7, "money", "10") posts
        // qunid=7&money=10. Only the values are URL-encoded, and an odd count fails on the missing
        // value.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        // Setting doOutput makes HttpURLConnection send a POST to the server's base URL plus the
        // path.
        HttpURLConnection c = (HttpURLConnection) new URL(HostSetup.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        // A new session is opened under another device name, so the request is the account's own
        // but not the session the app is signed in with.
        c.setRequestProperty("Token", HostSetup.server().state().openSession(as, "another-device"));
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // Only the JSON reply's msg is returned; a failing HTTP status throws from
            // getInputStream instead.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("msg").getAsString();
        }
    }

    /** The bubble's or row's view with that id in the chat's messages, the last one shown. */
    static View shown(ChatActivity chat, int id) {
        RecyclerView list = chat.findViewById(R.id.chat_message_layout);
        texts(list);
        View found = null;
        // Only rows currently laid out are searched. The last visible match wins, so with two
        // cards or packets the later one in the list is returned, and the result is null if none
        // shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            found = v != null && v.isShown() ? v : found;
        }
        return found;
    }

    /** The id of the red packet the account sent last. */
    static int lastPacket(Account a) {
        List<WalletState.Bill> bills = Wallets.state().wallet(a).bills;
        // Takes the account's newest bill as the packet just sent; an empty bill list throws.
        return bills.get(bills.size() - 1).packetId;
    }

    static Vibrator vibrator() {
        // The shadow of this service records how long the app asked the device to vibrate.
        return RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
    }

    /** The text of the last toast shown (toasts are posted). */

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        // The UI clock moves 100 ms before each click, and the server's replies are awaited after
        // it.
        Ui.advance(100);
        screen.findViewById(id).performClick();
        Wallets.waitForReplies();
    }

    @Test
    public void redPacketToAFriendNeedsAPayPasswordAndTheMoneyAndShowsInBothChats() throws Exception {
        Account a = funded("阿明");
        Account b = account("小红");
        befriend(a, b);
        Accounts.signIn(a);
        ChatActivity chat = openChat(b);
        tapMoreEntry(chat, "红包");
        ActivityController<SendRedPackActivity> controller = started(chat, SendRedPackActivity.class);
        SendRedPackActivity send = controller.get();
        type(send, R.id.et_moneySR, "12.5");
        click(send, R.id.send_packet_tv_submit);
        // With no pay password set yet, the screen refuses the send and starts the screen for
        // setting one.
        assertEquals("请先设置支付密码", toast());
        assertEquals(ForgetPayPasswordActivity.class.getName(), opened(send));

        Wallets.state().wallet(a).payPassword = PAY_PASSWORD;
        // Pausing and resuming makes the send screen run its resume path again once the password
        // is set on the server.
        controller.pause().resume();
        Wallets.waitForReplies();
        type(send, R.id.et_moneySR, "80");
        click(send, R.id.send_packet_tv_submit);
        pay(PAY_PASSWORD);
        // 80 is more than the 50 yuan balance, so the server refuses and the screen stays open for
        // a new amount.
        assertEquals("余额不足", toast());
        assertFalse(send.isFinishing());

        type(send, R.id.et_moneySR, "12.5");
        click(send, R.id.send_packet_tv_submit);
        pay(PAY_PASSWORD);
        assertTrue(send.isFinishing());
        // 50 − 12.5 = 37.5 is left on the sender.
        assertEquals(37.5, a.money, 0.001);
        Ui.waitUntil(() -> texts(chat.findViewById(R.id.chat_message_layout)).contains("恭喜发财，大吉大利"));
        assertTrue(texts(chat.findViewById(R.id.chat_message_layout)).contains("查看红包"));

        Accounts.signIn(b);
        ChatActivity received = openChat(a);
        Ui.waitUntil(() -> texts(received.findViewById(R.id.chat_message_layout)).contains("恭喜发财，大吉大利"));
        // A fresh main screen shows the conversation list, and its preview for the packet is
        // checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitUntil(() -> texts(main.findViewById(R.id.conversation_list)).contains("[红包]"));
    }

    @Test
    public void openingARedPacketMovesTheMoneyMarksTheBubbleAndTellsTheSender() throws Exception {
        Account a = funded("阿明");
        Account b = account("小红");
        befriend(a, b);
        Wallets.state().wallet(a).payPassword = PAY_PASSWORD;
        // The packet is sent through the sender's other session, so the app only has to be signed
        // in as the receiver.
        assertEquals("发送成功", call(a, "/apphongbao/faGeRenHongBao", "jieshouid", b.id, "money", "8.8",
                "name", "节日快乐", "zhifumima", PAY_PASSWORD));
        Accounts.signIn(b);
        ChatActivity chat = openChat(a);
        // The packet is not opened yet, so the dialog's sender line and greeting can be read
        // first.
        Dialog open = tapPacket(chat, false);
        assertTrue(texts(open.findViewById(R.id.pack_tv_sender).getRootView()).containsAll(List.of("阿明的红包", "节日快乐")));
        open.findViewById(R.id.pack_iv_open).performClick();
        Wallets.waitForReplies();
        assertEquals("领取成功", toast());
        // The sender has 50 − 8.8 = 41.2, and the receiver has 8.8.
        assertEquals(41.2, a.money, 0.001);
        assertEquals(8.8, b.money, 0.001);
        assertEquals(RedPackDetailActivity.class.getName(), opened(chat));
        assertTrue(texts(chat.findViewById(R.id.chat_message_layout)).contains("已领取"));

        // A claimed bubble goes straight to the detail screen. A second claim through the server
        // is refused, and the balance stays the same.
        shown(chat, R.id.msg_packet_item_layout).performClick();
        assertEquals(RedPackDetailActivity.class.getName(), opened(chat));
        // For a one-to-one packet, the receiver's own id goes in qunid.
        assertEquals("你已领取过该红包", call(b, "/apphongbao/lingQuGeRen", "hongbaoid", lastPacket(a), "qunid", b.id));
        assertEquals(8.8, b.money, 0.001);

        Accounts.signIn(a);
        ChatActivity sender = openChat(b);
        // The sender's chat gets the claim notice, and the sender's own tap also opens the detail
        // screen.
        Ui.waitUntil(() -> texts(sender.findViewById(R.id.chat_message_layout)).contains("小红领取了你的红包"));
        tapPacket(sender, false);
        assertEquals(RedPackDetailActivity.class.getName(), opened(sender));
        assertTrue(texts(sender.findViewById(R.id.chat_message_layout)).contains("已领取"));
    }

    @Test
    public void groupRedPacketIsSharedAtRandomAmongItsCountThenSaysItIsEmpty() throws Exception {
        Account a = funded("阿明");
        Account b = account("小红");
        Account c = account("小刚");
        Account d = account("小丽");
        Group g = group(a, b, c, d);
        Wallets.state().wallet(a).payPassword = PAY_PASSWORD;
        Accounts.signIn(a);
        ChatActivity chat = openGroup(g);
        tapMoreEntry(chat, "红包");
        SendRedPackActivity send = started(chat, SendRedPackActivity.class).get();
        type(send, R.id.et_moneySR, "10");
        click(send, R.id.send_packet_tv_submit);
        // A group packet also needs a count. With 10 yuan in 2 shares, the sender has 50 − 10 = 40
        // left.
        assertEquals("请输入红包个数", toast());
        type(send, R.id.et_redPackNum, "2");
        click(send, R.id.send_packet_tv_submit);
        pay(PAY_PASSWORD);
        assertTrue(send.isFinishing());
        assertEquals(40, a.money, 0.001);

        // 2 on a member's redPackets is the value GroupTest sees after a manager turns that
        // member's claiming off, so this member is refused.
        g.members.get(d.id).redPackets = 2;
        Accounts.signIn(d);
        tapPacket(openGroup(g), true);
        assertEquals("你没有领取本群红包的权限", toast());
        for (Account member : List.of(b, c)) {
            Accounts.signIn(member);
            tapPacket(openGroup(g), true);
            assertEquals("领取成功", toast());
            // Each share is random but above zero, and the two shares add up to the full 10.
            assertTrue(member.money > 0);
        }
        assertEquals(10, b.money + c.money, 0.001);
        Accounts.signIn(d);
        ChatActivity late = openGroup(g);
        // By now both shares are gone, so the late member's dialog shows the empty title without
        // opening.
        Dialog empty = tapPacket(late, false);
        assertEquals("手慢了，红包派完了", ((TextView) empty.findViewById(R.id.pack_tv_title)).getText().toString());
        // Claim notices go to the sender's side, not to the other members.
        assertFalse(texts(late.findViewById(R.id.chat_message_layout)).contains("小红领取了你的红包"));

        Accounts.signIn(a);
        assertTrue(texts(openGroup(g).findViewById(R.id.chat_message_layout)).containsAll(List.of("小红领取了你的红包", "小刚领取了你的红包")));
    }

    @Test
    public void exclusiveRedPacketFromAMembersLongPressIsForThatMemberOnly() throws Exception {
        Account a = funded("阿明");
        Account b = account("小红");
        Account c = account("小刚");
        Group g = group(a, b, c);
        Wallets.state().wallet(a).payPassword = PAY_PASSWORD;
        // A message from the member, put on the server, gives the group a left-hand avatar to
        // long-press.
        HostSetup.server().state().chat.send(b, ServerState.Conversation.GROUP, g.imId, ChatStore.TEXT, "大家好", null);
        Accounts.signIn(a);
        ChatActivity chat = openGroup(g);
        Ui.waitUntil(() -> shown(chat, R.id.message_left_user_icon) != null);
        shown(chat, R.id.message_left_user_icon).performLongClick();
        // The long press offers member actions; the red packet action starts the exclusive packet
        // screen with that member's name filled in.
        ShadowDialog.getLatestDialog().findViewById(R.id.member_action_red_pack).performClick();
        SendExclusiveRedPackActivity send = started(chat, SendExclusiveRedPackActivity.class).get();
        assertEquals("小红", ((TextView) send.findViewById(R.id.send_exclusive_packet_name)).getText().toString());
        type(send, R.id.send_exclusive_money_edit, "6");
        click(send, R.id.send_exclusive_packet_tv_submit);
        pay(PAY_PASSWORD);
        assertTrue(send.isFinishing());
        // 50 − 6 = 44.
        assertEquals(44, a.money, 0.001);

        Accounts.signIn(c);
        tapPacket(openGroup(g), false);
        // Another member is refused; only the chosen member gets the 6, and the other stays at 0.
        assertEquals("这不是发给你的专属红包", toast());
        Accounts.signIn(b);
        ChatActivity mine = openGroup(g);
        assertTrue(texts(mine.findViewById(R.id.chat_message_layout)).containsAll(List.of("专属红包", "小红")));
        tapPacket(mine, true);
        assertEquals("领取成功", toast());
        assertEquals(6, b.money, 0.001);
        assertEquals(0, c.money, 0.001);
    }

    @Test
    public void redPacketDetailShowsTheSenderTheOwnShareAndWhoTookWhat() throws Exception {
        Account a = funded("阿明");
        Account b = account("小红");
        Account c = account("小刚");
        Group g = group(a, b, c);
        Wallets.state().wallet(a).payPassword = PAY_PASSWORD;
        // Sent and claimed twice through the server, so the detail screen opens on a packet whose
        // shares are all taken.
        call(a, "/apphongbao/fahongbaoQun", "qunid", g.id, "money", "10", "shuliang", 2, "name", "新年好", "zhifumima", PAY_PASSWORD);
        int id = lastPacket(a);
        assertEquals("领取成功", call(b, "/apphongbao/lingquQun", "hongbaoid", id, "qunid", g.id));
        assertEquals("领取成功", call(c, "/apphongbao/lingquQun", "hongbaoid", id, "qunid", g.id));
        Accounts.signIn(b);
        ChatActivity chat = openGroup(g);
        tapPacket(chat, false);
        RedPackDetailActivity detail = started(chat, RedPackDetailActivity.class).get();
        List<String> shown = texts(detail.getWindow().getDecorView());
        // The random share is read back from the server so the screen's amount can be matched
        // exactly.
        String own = HostSetup.server().state().redPackets.packet(id).claimOf(b).amount.toPlainString();
        assertTrue(shown.toString(), shown.containsAll(List.of("阿明的红包", "新年好", own, "已领取2/2个，共10.00元", "小红", "小刚", "手气最佳")));
        // Exactly one share is marked as best luck.
        assertEquals(1, shown.stream().filter("手气最佳"::equals).count());

        // a detail screen closed before its reply comes (the server held meanwhile) leaves the reply unused
        synchronized (HostSetup.server().state()) {
            Robolectric.buildActivity(RedPackDetailActivity.class, detail.getIntent()).setup().pause().stop().destroy();
        }
        // Once the lock is released, the held reply reaches a destroyed screen; the test passes if
        // that throws nothing.
        Wallets.waitForReplies();
    }

    @Test
    public void anExpiredRedPacketSaysSoAndItsMoneyGoesBack() throws Exception {
        Account a = funded("阿明");
        Account b = account("小红");
        befriend(a, b);
        Wallets.state().wallet(a).payPassword = PAY_PASSWORD;
        // A lifetime of one millisecond makes this packet expire almost at once, and the lifetime
        // is restored right after so no later packet is affected.
        HostSetup.server().state().redPackets.lifetime = 1;
        call(a, "/apphongbao/faGeRenHongBao", "jieshouid", b.id, "money", "20", "name", "过期了", "zhifumima", PAY_PASSWORD);
        HostSetup.server().state().redPackets.lifetime = 24 * 60 * 60 * 1000L;
        // 50 − 20 = 30 while the expired packet still holds the money.
        assertEquals(30, a.money, 0.001);
        Accounts.signIn(b);
        ChatActivity chat = openChat(a);
        Dialog expired = tapPacket(chat, false);
        // The expired dialog shows the time-out text instead of the open button, and the bubble is
        // marked as well.
        assertTrue(expired.findViewById(R.id.pack_tv_time_out).isShown());
        assertFalse(expired.findViewById(R.id.pack_iv_open).isShown());
        assertTrue(texts(chat.findViewById(R.id.chat_message_layout)).contains("已过期"));
        assertEquals("该红包已过期", call(b, "/apphongbao/lingQuGeRen", "hongbaoid", lastPacket(a), "qunid", b.id));

        Accounts.signIn(a);
        tapPacket(openChat(b), false);
        assertEquals("该红包已过期", toast());
        // By the time of the sender's tap, the 20 is back (30 + 20 = 50), a refund is the newest
        // bill, and nothing was paid to the receiver.
        assertEquals(50, a.money, 0.001);
        assertEquals(0, b.money, 0.001);
        List<WalletState.Bill> bills = Wallets.state().wallet(a).bills;
        assertEquals(WalletState.RED_PACKET_REFUND, bills.get(bills.size() - 1).type);
    }

    @Test
    public void transferToTheChatsPeerShowsItsBubbleThatOpensTheTransfer() throws Exception {
        Account a = funded("阿明");
        Account b = account("小红");
        befriend(a, b);
        Wallets.state().wallet(a).payPassword = PAY_PASSWORD;
        Accounts.signIn(a);
        ChatActivity chat = openChat(b);
        tapMoreEntry(chat, "转账");
        TransferCashActivity transfer = started(chat, TransferCashActivity.class).get();
        assertEquals("小红", ((TextView) transfer.findViewById(R.id.transfer_cash_name)).getText().toString());
        // An empty amount is refused before any pay dialog shows.
        click(transfer, R.id.transfer_cash_amount_submit);
        assertEquals("请输入金额", toast());
        type(transfer, R.id.transfer_cash_amount_input, "12.5");
        click(transfer, R.id.transfer_cash_amount_submit);
        // The pay dialog is titled for a transfer. Six zeros draw the wrong-password toast, so a
        // second submit is needed.
        assertEquals("转账", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_pass_title)).getText().toString());
        pay("000000");
        assertEquals("支付密码错误", toast());
        click(transfer, R.id.transfer_cash_amount_submit);
        pay(PAY_PASSWORD);
        assertTrue(transfer.isFinishing());
        // 50 − 12.5 = 37.5, and the receiver gets the 12.5 at once with no claim step.
        assertEquals(37.5, a.money, 0.001);
        assertEquals(12.5, b.money, 0.001);
        Ui.waitUntil(() -> texts(chat.findViewById(R.id.chat_message_layout)).containsAll(List.of("12.50", "阿明转账给小红")));

        Accounts.signIn(b);
        ChatActivity received = openChat(a);
        Ui.waitUntil(() -> shown(received, R.id.msg_transfer_item_layout) != null);
        shown(received, R.id.msg_transfer_item_layout).performClick();
        TransferInfoActivity info = started(received, TransferInfoActivity.class).get();
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(List.of("12.50", "阿明转账给小红")));
    }

    @Test
    public void businessCardPickedOrFoundByTheSearchOpensThatPersonsProfile() throws Exception {
        Account a = account("阿明");
        Account b = account("小红");
        Account c = account("小刚");
        befriend(a, b);
        befriend(a, c);
        Accounts.signIn(a);
        ChatActivity chat = openChat(b);
        tapMoreEntry(chat, "名片");
        SendCarteActivity carte = started(chat, SendCarteActivity.class).get();
        RecyclerView friends = carte.findViewById(R.id.contact_member_list);
        // Both friends load. Row order is not fixed, so the wanted friend is found by its text.
        Ui.waitUntil(() -> friends.getAdapter().getItemCount() == 2);
        View xiaogang = texts(row(friends, 0)).contains("小刚") ? row(friends, 0) : row(friends, 1);
        // Two taps tick and then untick the friend, so confirming with nothing ticked gives the
        // toast; a third tap ticks the friend again.
        xiaogang.performClick();
        xiaogang.performClick();
        carte.findViewById(R.id.page_title_right_group).performClick();
        assertEquals("请选择要发送的名片", toast());
        xiaogang.performClick();
        carte.findViewById(R.id.page_title_right_group).performClick();
        Wallets.waitForReplies();
        assertTrue(carte.isFinishing());
        Ui.waitUntil(() -> texts(chat.findViewById(R.id.chat_message_layout)).contains("小刚"));

        tapMoreEntry(chat, "名片");
        carte = started(chat, SendCarteActivity.class).get();
        carte.findViewById(R.id.group_search_root).performClick();
        SearchActivity search = started(carte, SearchActivity.class).get();
        type(search, R.id.et_add_more_friend, "小红");
        // A person found by the search is sent at once, which closes both the search and the card
        // picker.
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = search.findViewById(R.id.add_more_recycler_view);
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        Wallets.waitForReplies();
        assertTrue(search.isFinishing() && carte.isFinishing());

        Accounts.signIn(b);
        ChatActivity received = openChat(a);
        Ui.waitUntil(() -> texts(received.findViewById(R.id.chat_message_layout)).containsAll(List.of("小刚", "小红")));
        // shown returns the later card, which is the peer's own, so the profile that opens carries
        // the peer's imId.
        shown(received, R.id.msg_carte_item_layout).performClick();
        Intent profile = shadowOf(received).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.imId, ((ChatInfo) profile.getSerializableExtra("content")).getId());
    }

    @Test
    public void shakeOfAFriendAndByAGroupsOwnerShowsInTheChat() throws Exception {
        Account a = account("阿明");
        Account b = account("小红");
        befriend(a, b);
        Group g = group(a, b);
        Accounts.signIn(a);
        ChatActivity chat = openChat(b);
        tapMoreEntry(chat, "抖一抖");
        Ui.waitUntil(() -> texts(chat.findViewById(R.id.chat_message_layout)).contains("阿明抖了抖小红"));
        // The sender's own device vibrates for 500 ms.
        assertEquals(500, shadowOf(vibrator()).getMilliseconds());
        ChatActivity group = openGroup(g);
        tapMoreEntry(group, "抖一抖");
        Ui.waitUntil(() -> texts(group.findViewById(R.id.chat_message_layout)).contains("阿明抖了抖大家"));

        Accounts.signIn(b);
        // A plain member has no shake entry in the group, and the server refuses the same request.
        assertFalse(ChatTest.moreEntries(openGroup(g)).contains("抖一抖"));
        assertEquals("只有群主和管理员可以抖一抖", call(b, "/apphaoyou/qunchuoyichuo", "qunid", g.imId));
    }

    @Test
    public void theReceivingDeviceVibratesForAShakeAtMostOnceAMinute() throws Exception {
        Account a = account("阿明");
        Account b = account("小红");
        befriend(a, b);
        Accounts.signIn(b);
        assertEquals("成功", call(a, "/apphaoyou/chuoyichuo", "haoyouid", b.imId));
        // The receiver's device vibrates for 1000 ms and has stopped within 1.5 s.
        Ui.waitUntil(() -> shadowOf(vibrator()).isVibrating());
        assertEquals(1000, shadowOf(vibrator()).getMilliseconds());
        Ui.advance(1500);
        assertFalse(shadowOf(vibrator()).isVibrating());
        // A second shake within the minute does not vibrate, yet both notices appear in the chat.
        call(a, "/apphaoyou/chuoyichuo", "haoyouid", b.imId);
        Ui.advance(100);
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertEquals(2, texts(openChat(a).findViewById(R.id.chat_message_layout)).stream().filter("阿明抖了抖小红"::equals).count());
    }

    @Test
    public void aScreenshotInAGroupChatTellsTheGroup() throws Exception {
        Account a = account("阿明");
        Account b = account("小红");
        Group g = group(a, b);
        Accounts.signIn(a);
        ChatActivity chat = openGroup(g);
        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png");
        shot.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots/");
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // A row like a screenshot's, with the Screenshots path, is inserted and its change
        // reported, which the open group chat picks up.
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        media.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        Ui.waitUntil(() -> texts(chat.findViewById(R.id.chat_message_layout)).contains("阿明在聊天中截屏了"));

        Accounts.signIn(b);
        assertTrue(texts(openGroup(g).findViewById(R.id.chat_message_layout)).contains("阿明在聊天中截屏了"));
    }

    @Test
    public void aLinkMessageShowsItsTextAndOpensItsLink() {
        Account a = account("阿明");
        Account b = account("小红");
        // A custom message whose JSON payload carries the link's text and URL.
        HostSetup.server().state().chat.send(a, ServerState.Conversation.C2C, b.imId, ChatStore.CUSTOM, null,
                "{\"linkKind\":1,\"linkText\":\"活动详情\",\"linkUrl\":\"https://example.com/a\"}".getBytes(StandardCharsets.UTF_8));
        Accounts.signIn(b);
        ChatActivity chat = openChat(a);
        Ui.waitUntil(() -> shown(chat, R.id.test_custom_message_tv) != null);
        assertEquals("活动详情", ((TextView) shown(chat, R.id.test_custom_message_tv)).getText().toString());
        shown(chat, R.id.test_custom_message_tv).performClick();
        // Tapping the bubble starts a view intent for the payload's URL.
        Intent link = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/a", link.getDataString());
    }
}
