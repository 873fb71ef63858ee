/*
 * Tests the contacts tab, friend and group requests, profiles, remarks, mutes, deleting friends
 * and the my-groups screen under Robolectric. Each test seeds accounts, friendships, requests and
 * groups directly in the server state, signs in with Accounts.signIn, then starts screens directly
 * or from the intent the previous screen started, pairing ContactScreens.next with start. Signing
 * in as another account mid-test lets one test act as both the asker and the one who accepts.
 * Results are checked both on screen and in the server state, such as relation values, group
 * members and mutes.
 */
package com.midaza.timchat.ui.modules.contact;

import static com.midaza.timchat.ui.modules.contact.ContactScreens.befriend;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.next;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.person;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.pullUp;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.row;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.start;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.NinePatchDrawable;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.midaza.timchat.ui.modules.menu.FriendSendApplyActivity;
import com.midaza.timchat.ui.modules.menu.LookupActivity;
import com.midaza.timchat.ui.modules.menu.SearchActivity;
import com.midaza.timchat.ui.modules.menu.SearchResultActivity;
import com.midaza.timchat.ui.modules.menu.old.LookupOldActivity;
import com.midaza.timchat.ui.modules.menu.old.SearchOldActivity;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.ChatStore;
import standin.server.ServerState;

/** The contacts tab, friend requests, profiles, group requests and my groups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured with the fonts' own metrics, as on a device
public class ContactsTest extends HostedTest {
    /** The names the contact list of the main screen's contacts tab shows, in order. */
    static List<String> contactsTab(MainActivity main) {
        // The tab is tapped first, so the contact list it shows starts loading.
        main.findViewById(R.id.main_tab_contact).performClick();
        ContactListView list = main.findViewById(R.id.contact_layout).findViewById(R.id.contact_listview);
        RecyclerView rows = list.findViewById(R.id.contact_member_list);
        // A gone loading bar marks the end of the load; rows read earlier could be incomplete.
        Ui.waitUntil(() -> list.findViewById(R.id.contact_loading_bar).getVisibility() == View.GONE);
        List<String> names = new ArrayList<>();
        // Runs over the adapter's count, not the children, and row() scrolls to each position, so
        // rows off screen are read too.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(rows, i).findViewById(R.id.item_contact_name)).getText().toString());
        }
        return names;
    }

    static ProfileActivity profile(Intent intent) {
        ProfileActivity profile = start(intent);
        // The profile's content is a fragment in fl_container; reading its views before the
        // fragment exists would find nothing.
        Ui.waitUntil(() -> profile.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        return profile;
    }

    /** Taps the profile's button, which must read {@code label}, and sends the request with {@code message}. */
    static void apply(ProfileActivity profile, String label, String message) {
        TextView button = profile.findViewById(R.id.friend_profile_btn_send_msg);
        // Checking the label first makes the test fail if the profile offers another action for
        // this account.
        assertEquals(label, button.getText().toString());
        button.performClick();
        // The send-apply screen is the one the button started, built with that intent.
        FriendSendApplyActivity apply = start(next(profile));
        ((EditText) apply.findViewById(R.id.et_advise)).setText(message);
        apply.findViewById(R.id.apply_btn_button).performClick();
        // The screen finishes once the request is sent, so the server has it after this returns.
        Ui.waitUntil(apply::isFinishing);
    }

    /** The messages a chat screen shows once loaded. */
    static int messages(ChatActivity chat) {
        Ui.advance(0);
        // One less than the adapter's count; an adapter with 3 items gives 2.
        return ((MessageLayout) chat.findViewById(R.id.chat_message_layout)).getAdapter().getItemCount() - 1;
    }

    /** The number a badge of the contacts tab's entries shows on screen, or "" while it is hidden. */
    static String badge(GridView tabs, int position) {
        // A grid not yet laid out has no child here; null then yields "", so a wait on this can
        // poll before layout.
        View tab = tabs.getChildAt(position);
        TextView badge = tab == null ? null : tab.findViewById(R.id.contact_tab_badge);
        // isShown is false if the badge or any parent is hidden, which also gives "".
        return badge != null && badge.isShown() ? badge.getText().toString() : "";
    }

    @Test
    public void contactsTabListsFriendsByLetterUnderItsEntriesWithTheWaitingRequests() {
        ServerState.Account me = person("我");
        befriend(me, person("张三"));
        befriend(me, person("李四"));
        befriend(me, person("阿明"));
        befriend(me, person("123"));
        synchronized (state()) {
            state().contacts.apply(person("王五"), me, null, "你好");
            state().contacts.apply(person("赵六"), null, state().createGroup(me, "读书会"), "想加入");
        }
        Accounts.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Friends come by their index letters, here A, L and Z, and the name starting with digits
        // comes after them.
        assertEquals(List.of("阿明", "李四", "张三", "123"), contactsTab(main));
        ContactListView list = main.findViewById(R.id.contact_listview);
        RecyclerView rows = list.findViewById(R.id.contact_member_list);
        ContactItemBean first = ((ContactsAdapter) rows.getAdapter()).getDataSource().get(0);
        // The first bean carries the index tag "A", the one its row is grouped under.
        assertEquals("A", first.getBaseIndexTag());

        GridView tabs = list.findViewById(R.id.contact_tab_list);
        // Waited for, as the badges fill in after the requests load.
        Ui.waitUntil(() -> badge(tabs, 0).equals("1") && badge(tabs, 1).equals("1"));
        assertEquals("新的朋友", ((TextView) tabs.getChildAt(0).findViewById(R.id.contact_tab_name)).getText().toString());
        tabs.performItemClick(tabs.getChildAt(0), 0, 0);
        assertEquals(NewFriendActivity.class.getName(), next(main).getComponent().getClassName());
        // The third entry opens my groups.
        tabs.performItemClick(tabs.getChildAt(2), 2, 2);
        assertEquals(MyGroupsActivity.class.getName(), next(main).getComponent().getClassName());
        // Position 2 is "张三" in the order asserted above.
        row(rows, 2).performClick();
        Intent profile = next(main);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("张三", ((ContactItemBean) profile.getSerializableExtra("content")).getNickname());

        SearchActivity search = start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("extra_from", 3).putExtra("extra_type", 1));
        ((EditText) search.findViewById(R.id.et_add_more_friend)).setText("李");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = search.findViewById(R.id.add_more_recycler_view);
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        assertEquals("李四", ((ContactItemBean) next(search).getSerializableExtra("content")).getNickname());

        // 21 more names with "李" make 22 matches in all.
        for (int i = 1; i <= 21; i++) {
            befriend(me, person("李" + i));
        }
        search.findViewById(R.id.tv_search).performClick();
        // Searching again gives a first page of 20; pulling up loads the other two.
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 20);
        pullUp(search.findViewById(R.id.add_more_refresh_layout));
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 22);
    }

    @Test
    public void aPersonFoundByPhoneAsksToBeFriendsAndTheAcceptedRequestShowsInBothLists() {
        ServerState.Account asker = person("甲");
        ServerState.Account asked = person("乙");
        Accounts.signIn(asker);

        LookupActivity lookup = start(new Intent(RuntimeEnvironment.getApplication(), LookupActivity.class));
        EditText search = lookup.findViewById(R.id.act_look_up_search_edit);
        search.setText(asked.phone);
        // The search key on the keyboard starts the result screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = start(next(lookup));
        RecyclerView found = results.findViewById(R.id.act_search_result_recycler_view);
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();

        ProfileActivity profile = profile(next(results));
        // Not yet friends, so the profile's button must offer adding to contacts.
        apply(profile, "添加到通讯录", "我是甲");

        // Now signed in as the asked account, to see and accept the request.
        Accounts.signIn(asked);
        NewFriendActivity newFriends = start(new Intent(RuntimeEnvironment.getApplication(), NewFriendActivity.class));
        ListView requests = newFriends.findViewById(R.id.new_friend_list);
        Ui.waitUntil(() -> requests.getAdapter().getCount() == 1);
        View request = row(requests, 0);
        assertEquals("甲", ((TextView) request.findViewById(R.id.name)).getText().toString());
        // The request shows the asker's nickname and the message sent with it.
        assertEquals("我是甲", ((TextView) request.findViewById(R.id.description)).getText().toString());
        Button agree = request.findViewById(R.id.agree);
        assertTrue(Ui.readsWhole(agree));
        agree.performClick();
        // The button is disabled once the accept is done.
        Ui.waitUntil(() -> !agree.isEnabled());
        // The test expects relation 3 between the two after accepting.
        assertEquals(3, state().relation(asked, asker));
        Button again = requests.getAdapter().getView(0, null, requests).findViewById(R.id.agree); // bound anew, as a scroll does
        assertEquals("已接受", again.getText().toString());
        assertFalse(again.isEnabled());

        // The accepted friend shows on the asked side's contacts tab, and the next check shows the
        // same on the asker's side.
        assertEquals(List.of("甲"), contactsTab(Robolectric.buildActivity(MainActivity.class).setup().get()));
        Accounts.signIn(asker);
        assertEquals(List.of("乙"), contactsTab(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void aFriendsProfileSetsTheRemarkAndMuteClearsTheChatForMeAndStartsIt() {
        ServerState.Account me = person("甲");
        ServerState.Account friend = person("乙");
        befriend(me, friend);
        // One message each way, so a chat for either side has two before anything is cleared.
        state().chat.send(me, 1, friend.imId, ChatStore.TEXT, "早", null);
        state().chat.send(friend, 1, me.imId, ChatStore.TEXT, "早啊", null);
        Accounts.signIn(me);
        ProfileActivity profile = profile(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("content", new ContactItemBean(friend.imId).setFriend(true)).putExtra("from", 3));

        SwitchCompat mute = profile.findViewById(R.id.friend_profile_mute_notifications).findViewById(R.id.line_controller_switch);
        assertFalse(mute.isChecked());
        assertTrue(mute.getTrackDrawable().getCurrent() instanceof NinePatchDrawable); // its border marks are not drawn
        mute.setChecked(true);
        // The mute is kept on the server as my id, a colon, then the friend's id: ids 5 and 6 give
        // "5:6".
        Ui.waitUntil(() -> state().contacts.mutes.contains(me.id + ":" + friend.id));

        profile.findViewById(R.id.friend_profile_remark).performClick();
        SelectionActivity selection = start(next(profile));
        EditText remark = selection.findViewById(R.id.selection_edit);
        remark.setText("老乙的备注名字写得太长太长太长了超过二十个字");
        // The field keeps only the first 20 characters of the longer text.
        assertEquals(20, remark.getText().length());
        remark.setText("老乙");
        // The title bar's right button saves the remark, and the test waits until the server holds
        // it.
        selection.findViewById(R.id.page_title_right_group).performClick();
        Ui.waitUntil(() -> "老乙".equals(me.friends.get(friend.id).remark));

        profile.findViewById(R.id.friend_profile_clear_records).performClick();
        // The dialog's positive button confirms clearing the records.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        profile.findViewById(R.id.friend_profile_btn_send_msg).performClick();
        Intent chat = next(profile);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals(friend.imId, info.getId());
        assertEquals(1, info.getType());
        // With a remark set, the chat is named by it, not by the nickname.
        assertEquals("老乙", info.getChatName());
        // After clearing, my chat with the friend shows no messages.
        assertEquals(0, messages(start(chat)));

        ProfileActivity again = profile(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("content", new ContactItemBean(friend.imId)).putExtra("from", 3));
        assertTrue(((SwitchCompat) again.findViewById(R.id.friend_profile_mute_notifications).findViewById(R.id.line_controller_switch)).isChecked());
        Accounts.signIn(friend);
        // The same ChatInfo with my IM id opens the chat from the friend's side.
        info.setId(me.imId);
        // Both messages remain there, so clearing affected only my side.
        assertEquals(2, messages(start(chat.putExtra("chatInfo", info))));
    }

    @Test
    public void deletingAFriendTakesThemOffBothLists() {
        ServerState.Account me = person("甲");
        ServerState.Account friend = person("乙");
        befriend(me, friend);
        Accounts.signIn(me);
        ProfileActivity profile = profile(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("content", new ContactItemBean(friend.imId).setFriend(true)).putExtra("from", 3));

        profile.findViewById(R.id.friend_profile_delete_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The profile finishes once the delete is done.
        Ui.waitUntil(profile::isFinishing);
        // The test expects relation 0 after the delete, and no one left on my contacts tab.
        assertEquals(0, state().relation(me, friend));
        assertEquals(List.of(), contactsTab(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void theOlderProfileScreenShowsTheFriend() {
        ServerState.Account me = person("甲");
        ServerState.Account friend = person("乙");
        befriend(me, friend);
        Accounts.signIn(me);
        FriendProfileActivity profile = start(new Intent(RuntimeEnvironment.getApplication(), FriendProfileActivity.class)
                .putExtra("content", new ContactItemBean(friend.imId)).putExtra("from", 3));
        // Waits until the screen's own views exist before reading the name.
        Ui.waitUntil(() -> profile.findViewById(R.id.friend_profile_name) != null);

        assertEquals("乙", ((TextView) profile.findViewById(R.id.friend_profile_name)).getText().toString());
        profile.findViewById(R.id.friend_profile_btn_send_msg).performClick();
        // Sending a message from this screen opens the chat with the friend's IM id.
        assertEquals(friend.imId, ((ChatInfo) next(profile).getSerializableExtra("chatInfo")).getId());
    }

    @Test
    public void newFriendsComeAPageAtATimeAndCanBeSearched() {
        ServerState.Account me = person("我");
        for (int i = 1; i <= 21; i++) {
            synchronized (state()) {
                // %02d pads to two digits, so 7 gives "人07" and only one name matches that search.
                state().contacts.apply(person(String.format("人%02d", i)), me, null, "你好");
            }
        }
        Accounts.signIn(me);
        NewFriendActivity newFriends = start(new Intent(RuntimeEnvironment.getApplication(), NewFriendActivity.class));
        ListView requests = newFriends.findViewById(R.id.new_friend_list);
        // A first page of 20 of the 21 requests, starting with the last one made.
        Ui.waitUntil(() -> requests.getAdapter().getCount() == 20);
        assertEquals("人21", ((TextView) row(requests, 0).findViewById(R.id.name)).getText().toString());
        ContactScreens.pullUp(newFriends.findViewById(R.id.add_more_refresh_layout));
        Ui.waitUntil(() -> requests.getAdapter().getCount() == 21);

        EditText search = newFriends.findViewById(R.id.act_new_friend_search_edit);
        search.setText("人07");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching from the list starts a separate screen with the matches.
        NewFriendSearchActivity found = start(next(newFriends));
        ListView matches = found.findViewById(R.id.new_friend_list);
        Ui.waitUntil(() -> matches.getAdapter().getCount() == 1);
        assertEquals("人07", ((TextView) row(matches, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aGroupFoundByItsIdIsJoinedOnceItsOwnerAcceptsTheRequest() {
        ServerState.Account owner = person("群主");
        ServerState.Account applicant = person("甲");
        ServerState.Group group = state().createGroup(owner, "读书会");
        Accounts.signIn(applicant);

        // The older lookup screen is started for groups.
        LookupOldActivity lookup = start(new Intent(RuntimeEnvironment.getApplication(), LookupOldActivity.class).putExtra("isGroup", true));
        lookup.findViewById(R.id.et_add_more).performClick();
        SearchOldActivity search = start(next(lookup));
        ((EditText) search.findViewById(R.id.et_add_more_friend)).setText(String.valueOf(group.id));
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = search.findViewById(R.id.add_more_recycler_view);
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        ProfileActivity profile = profile(next(search));
        // Not yet a member, so the profile's button must offer applying to join.
        apply(profile, "申请加入群聊", "想加入");

        Accounts.signIn(owner);
        GroupNotificationActivity notices = start(new Intent(RuntimeEnvironment.getApplication(), GroupNotificationActivity.class));
        ListView requests = notices.findViewById(R.id.group_notice_list);
        // Signed in as the owner, the one join request is listed.
        Ui.waitUntil(() -> requests.getAdapter().getCount() == 1);
        View request = row(requests, 0);
        assertEquals("读书会", ((TextView) request.findViewById(R.id.join_group)).getText().toString());
        Button agree = request.findViewById(R.id.agree);
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertTrue(Ui.readsWhole(agree));
        agree.performClick();
        Ui.waitUntil(() -> "已同意".contentEquals(agree.getText()));
        // After the owner agrees, the applicant is a member in the server state.
        assertTrue(group.members.containsKey(applicant.id));
    }

    @Test
    public void myGroupsListsTheJoinedGroupsAndOpensTheirChats() {
        ServerState.Account me = person("甲");
        ServerState.Group group = state().createGroup(person("群主"), "读书会");
        synchronized (state()) {
            group.members.put(me.id, new ServerState.Member(me, System.currentTimeMillis()));
        }
        state().createGroup(person("别人"), "别的群");
        Accounts.signIn(me);

        MyGroupsActivity groups = start(new Intent(RuntimeEnvironment.getApplication(), MyGroupsActivity.class));
        RecyclerView list = groups.findViewById(R.id.contact_member_list);
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("读书会", ((TextView) row.findViewById(R.id.item_contact_name)).getText().toString());
        row.performClick();
        ChatInfo chat = (ChatInfo) next(groups).getSerializableExtra("chatInfo");
        assertEquals(group.imId, chat.getId());
        // Opening a group gives a ChatInfo of type 2 with the group's IM id.
        assertEquals(2, chat.getType());
        ServerState.Group joined = state().createGroup(person("群主二"), "新群");
        synchronized (state()) {
            joined.members.put(me.id, new ServerState.Member(me, System.currentTimeMillis()));
        }
        // Pulling up loads again and picks up the group joined just before.
        pullUp(groups.findViewById(R.id.contact_refresh_layout));
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 2);

        SearchActivity search = start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("extra_from", 5).putExtra("extra_type", 2));
        ((EditText) search.findViewById(R.id.et_add_more_friend)).setText("读书");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = search.findViewById(R.id.add_more_recycler_view);
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        assertEquals(group.imId, ((ChatInfo) next(search).getSerializableExtra("chatInfo")).getId());
    }
}
