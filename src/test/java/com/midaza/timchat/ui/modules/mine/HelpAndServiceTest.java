/*
 * Covers the help list, the feedback form, the customer-service text and the official-service
 * rows. Each test runs as a freshly registered, signed-in account. The help test opens and closes
 * answers by tapping rows and reads each answer's visibility through answer. The official-service
 * test waits until the rows are wired from the server's config. It then checks that every row
 * opens a chat with the server's service account, titled with that row's name.
 */
package com.midaza.timchat.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Help, feedback, customer service and the official services. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndServiceTest extends MeScreens {
    @Before
    public void signIn() {
        // Every test here needs a new signed-in account, so sign-in runs before each one.
        Accounts.signIn(Accounts.register());
    }

    /** The answer of the help row at that position, or null while it is closed. */
    private static String answer(RecyclerView list, int position) {
        // Lays the list out tall enough that the rows asked for are attached; the position is a
        // child index, which matches the adapter position because nothing has been scrolled.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View row = list.getChildAt(position);
        TextView detail = row.findViewById(R.id.tv_detail);
        return detail.getVisibility() == View.VISIBLE ? detail.getText().toString() : null;
    }

    @Test
    public void helpQuestionsOpenAndCloseTheirAnswers() {
        UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
        RecyclerView list = help.rlRecycle;
        Ui.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("如何添加好友？", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(null, answer(list, 0));

        // Tapping a question shows its answer.
        list.getChildAt(0).performClick();
        assertTrue(answer(list, 0).startsWith("在“通讯录”"));
        // Opening a second answer closes the first, so at most one answer shows at a time.
        list.getChildAt(1).performClick();
        assertEquals(null, answer(list, 0));
        assertTrue(answer(list, 1).startsWith("在登录页"));
        // Tapping the open row again closes it.
        list.getChildAt(1).performClick();
        assertEquals(null, answer(list, 1));

        assertEquals(CustomerServiceActivity.class.getName(), tap(help, R.id.feedback_btn).getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsATextAndIsThenTakenIn() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Whitespace-only text counts as empty and gets the empty-input toast.
        feedback.mEditText.setText("  ");
        tap(feedback, R.id.page_title_right_group);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        feedback.mEditText.setText("希望增加夜间模式");
        tap(feedback, R.id.page_title_right_group);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit clears the input.
        assertEquals("", feedback.mEditText.getText().toString());
    }

    @Test
    public void customerServiceShowsTheServerText() {
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // The service text comes from the server, so the test waits for it before checking the
        // service-hours line.
        Ui.waitUntil(() -> text(service, R.id.tv_service).contains("在线客服"));
        assertTrue(text(service, R.id.tv_service).contains("服务时间：每天 9:00-21:00"));
    }

    @Test
    public void eachOfficialServiceOpensAChatWithTheAccountTheConfigNames() {
        OfficialServiceActivity official = Robolectric.buildActivity(OfficialServiceActivity.class).setup().get();
        // The rows get click listeners only once the config arrives; waiting on one of them keeps
        // the taps from hitting unwired rows.
        Ui.waitUntil(() -> official.mLlTransfer.hasOnClickListeners());
        String service = HostSetup.server().state().serviceAccount().imId;
        int[] rows = {R.id.ll_buying_agent, R.id.ll_prepaid_recharge, R.id.ll_transfer};
        String[] names = {"在线代购", "预付卡充值", "余额转账"};
        // rows and names run in parallel: each row must open a chat with the same service account,
        // titled with the name at the same index.
        for (int i = 0; i < rows.length; i++) {
            Intent chat = tap(official, rows[i]);
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
            assertEquals(service, info.getId());
            assertEquals(names[i], info.getChatName());
        }
    }
}
