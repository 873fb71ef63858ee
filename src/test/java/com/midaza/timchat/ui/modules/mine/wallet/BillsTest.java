/*
 * Checks the bill list and the red-packet records against the fixed history that moneyMoved builds
 * on the wallet server: A binds a card, recharges, transfers to B and sends B eleven single red
 * packets, and B sends A one group packet. Both lists load ten rows per page, so the tests read a
 * first page, call loadMore, and read again. list() lets the refresh animation and the server
 * reply settle before returning the RecyclerView, and row() scrolls a position into view before
 * reading its holder.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import static com.midaza.timchat.ui.modules.mine.wallet.BankCardTest.waitForDialog;
import static com.midaza.timchat.ui.modules.mine.wallet.WalletActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.Wallets;
import com.midaza.timchat.ui.modules.chat.RedPackDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.bean.BillData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState.Account;

/** Bills of every money movement, paged and filtered by type; the red-packet records. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest extends HostedTest {
    @Override
    @Before
    public void install() {
        Wallets.prepare();
    }

    /** A (100 yuan put in) transfers 10 to B and sends B eleven single red packets of 1; B sends A a group one of 2. */
    static Account[] moneyMoved() throws Exception {
        Account a = Accounts.register();
        Account b = Accounts.register();
        // Nicknames are set so row titles such as "转账 - 阿乙" can be checked.
        a.nickname = "阿甲";
        b.nickname = "阿乙";
        Wallets.bindCard(a, "622202");
        Wallets.recharge(a, 2);
        Wallets.transfer(a, b, 10);
        // Ids 1 to 11 are the single packets, so the newest one B received has id 11.
        for (int id = 1; id <= 11; id++) {
            Wallets.redPacket(a, b, id, 1, 1);
        }
        Wallets.redPacket(b, a, 12, 2, 2);
        return new Account[] {a, b};
    }

    /** The list once the refresh or load-more (animated, then requested) has shown its page. */
    static RecyclerView list(Activity screen, int id) {
        // The first advance lets the animation reach the request, the wait lets the server reply,
        // and the second advance lets the adapter show the page.
        Ui.advance(1000);
        Wallets.waitForReplies();
        Ui.advance(1000);
        return screen.findViewById(id);
    }

    static View row(RecyclerView list, int position) {
        // RecyclerView binds holders only for laid-out positions, so
        // findViewHolderForAdapterPosition would return null for a row not scrolled in.
        list.scrollToPosition(position);
        Ui.advance(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static void loadMore(Activity screen, int refreshId) {
        ((SmartRefreshLayout) screen.findViewById(refreshId)).autoLoadMore();
    }

    @Test
    public void billsListEveryMovementPagedAndByType() throws Exception {
        Account a = moneyMoved()[0];
        Accounts.signIn(a);
        MyBillActivity screen = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        RecyclerView bills = list(screen, R.id.bill_list_recycler_view);
        // A has 14 movements, newest first: the received group packet (+2.00) is row 0 and the
        // last sent packet (−1.00) row 1; the first page holds 10.
        assertEquals(10, bills.getAdapter().getItemCount());
        assertEquals("收红包", rowText(bills, 0, R.id.alarm_name_people));
        assertEquals("+2.00", rowText(bills, 0, R.id.tv_place_editor));
        assertEquals("-1.00", rowText(bills, 1, R.id.tv_place_editor));

        loadMore(screen, R.id.bill_list_refresh_layout);
        bills = list(screen, R.id.bill_list_recycler_view);
        // 14 = 1 recharge + 1 transfer + 11 sent packets + 1 received; oldest last, so the
        // transfer is row 12 and the recharge row 13.
        assertEquals(14, bills.getAdapter().getItemCount());
        assertEquals("转账 - 阿乙", rowText(bills, 12, R.id.alarm_name_people));
        assertEquals("充值", rowText(bills, 13, R.id.alarm_name_people));
        assertEquals("+100.00", rowText(bills, 13, R.id.tv_place_editor));

        screen.findViewById(R.id.act_bill_type_btn).performClick();
        // The type picker is found by its list view because another dialog may be showing too.
        Dialog types = waitForDialog(R.id.dialog_bill_type_list);
        ViewGroup rows = types.findViewById(R.id.dialog_bill_type_list);
        assertEquals("全部", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(3).performClick();  // 发红包
        bills = list(screen, R.id.bill_list_recycler_view);
        // The filter leaves A's 11 sent packets, of which the first page shows 10.
        assertEquals(10, bills.getAdapter().getItemCount());
        assertEquals("发红包", rowText(bills, 9, R.id.alarm_name_people));

        row(bills, 9).performClick();
        // A bill row opens the detail screen with the BillData passed whole as the "bill_detail"
        // extra; a sent packet has leixing 3.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        BillDetailActivity shown = Robolectric.buildActivity(BillDetailActivity.class, detail).setup().get();
        assertEquals("-1.00", text(shown, R.id.act_bill_detail_amount_txt));
        assertEquals("发红包", text(shown, R.id.act_bill_detail_type_txt));
        assertEquals(3, ((BillData) detail.getSerializableExtra("bill_detail")).leixing);
    }

    @Test
    public void redPacketRecordsShowReceivedAndSentWithTheirTotals() throws Exception {
        Account b = moneyMoved()[1];
        Accounts.signIn(b);
        RedPacketRecordsActivity screen = Robolectric.buildActivity(RedPacketRecordsActivity.class).setup().get();
        RecyclerView records = list(screen, R.id.recy_RedPackView);
        // B's totals come from the server over all 11 packets (11 × 1.00), while the list still
        // shows one page of 10.
        assertEquals("11", text(screen, R.id.packet_records_tv_number));
        assertEquals("11.00元", text(screen, R.id.packet_records_tv_money));
        assertEquals(10, records.getAdapter().getItemCount());
        assertEquals("【单人红包】阿甲", rowText(records, 0, R.id.tv_NameLQ));
        assertEquals("1.00", rowText(records, 0, R.id.tv_lingquMaonty));

        loadMore(screen, R.id.packet_records_refresh_layout);
        records = list(screen, R.id.recy_RedPackView);
        assertEquals(11, records.getAdapter().getItemCount());
        // Row 0 is the newest packet, id 11, so the detail screen is opened with extra_id 11.
        row(records, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RedPackDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, detail.getIntExtra("extra_id", 0));

        // Switching to the sent tab reloads the list and changes the subtitle and totals: B sent
        // one group packet of 2.00 to A, whose nickname the row shows.
        screen.findViewById(R.id.packet_records_rb_sent).performClick();
        records = list(screen, R.id.recy_RedPackView);
        assertEquals("发出红包总数（个）", text(screen, R.id.packetrecords_subtitle_number));
        assertEquals("1", text(screen, R.id.packet_records_tv_number));
        assertEquals("2.00元", text(screen, R.id.packet_records_tv_money));
        assertEquals("【群红包】阿甲", rowText(records, 0, R.id.tv_NameLQ));
    }
}
