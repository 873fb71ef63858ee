/*
 * Robolectric tests that drive the moments screens against the in-process server state. Each test
 * seeds posts, comments or replies straight into the server's Moments store, signs in, builds an
 * activity and taps its views. It then checks both what the screen binds and what the server
 * recorded. The install step gives every test a fresh "me" and "friend" who are friends on both
 * sides. The helpers locate feed rows, wait for a given post count, and play the picture picker
 * that a screen starts. Asynchronous loads are awaited with Ui.waitUntil and followed by
 * Ui.advance before any row is read.
 */
package com.midaza.timchat.ui.modules.discovery;

import static com.midaza.timchat.Ui.toast;
import static com.midaza.timchat.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;
import com.midaza.timchat.ui.modules.mine.RelativesCircleActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.zhihu.matisse.ui.MatisseActivity;

import common.util.DensityUtils;
import discovery.view.DynamicViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.server.Moments;
import standin.server.ServerState;
import standin.server.ServerState.Account;

/** The moments jobs, through the app's screens, between two friends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsTest extends HostedTest {
    /**
     * Relative to the working directory; the same bytes serve both as pictures the server keeps
     * and as files in the device's Pictures folder.
     */
    static final Path PNG = Paths.get("src/main/res/mipmap/image_head.png");

    /**
     * Both accounts are replaced in install before every test, so no test sees another's accounts.
     */
    Account me;
    Account friend;

    @Override
    @Before
    public void install() {
        HostSetup.prepare();
        // Drops sticky events left by an earlier test, so the activities built here don't receive
        // them on registration.
        EventBus.getDefault().removeAllStickyEvents();
        me = Accounts.register();
        me.nickname = "我";
        friend = Accounts.register();
        friend.nickname = "好友";
        ServerState state = HostSetup.server().state();
        // Both friend maps are written while holding the state's monitor, so any code
        // synchronizing on the same state sees both entries or neither.
        synchronized (state) {
            me.friends.put(friend.id, new ServerState.Friend(friend, System.currentTimeMillis()));
            friend.friends.put(me.id, new ServerState.Friend(me, System.currentTimeMillis()));
        }
    }

    /**
     * Tests write and read posts here directly, bypassing the app, to seed data and to check what
     * the app sent.
     */
    static Moments moments() {
        return HostSetup.server().state().moments;
    }

    /** A picture kept by the server, by its name. */
    static String picture() {
        try {
            // Every call stores the same picture under the same file name, and the returned name
            // is what goes into a post's image list.
            return HostSetup.server().keep("p.png", Files.readAllBytes(PNG));
        } catch (IOException e) {
            // An unreadable resource fails the test instead of forcing callers to handle
            // IOException.
            throw new AssertionError(e);
        }
    }

    /** The device's Pictures folder holds n pictures. */
    static void picturesOnDevice(int n) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try {
            for (int i = 0; i < n; i++) {
                // Files.copy without options refuses an existing target, so calling this twice in
                // one test with overlapping indices fails with an AssertionError.
                Files.copy(PNG, new File(dir, "photo" + i + ".png").toPath());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The picker that the activity started: ticks its first n pictures, confirms, hands the result back. */
    static void pick(Activity from, int n) {
        // Consumes the next started intent, so this must run right after the action that opened
        // the picker and before anything else reads the started-activity queue.
        Intent picker = shadowOf(from).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        // Built from the screen's own intent, so the picker runs with the options that screen set.
        MatisseActivity matisse = Robolectric.buildActivity(MatisseActivity.class, picker).setup().get();
        RecyclerView grid = matisse.findViewById(R.id.matisse_grid);
        for (int i = 0; i < n; i++) {
            // The cells must already be laid out; picturesOnDevice has to run first, or this
            // position has no holder.
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        matisse.findViewById(R.id.matisse_confirm).performClick();
        // Delivers the picker's code and data to the launching screen's onActivityResult, matched
        // to the request that started the picker.
        shadowOf(from).receiveResult(picker, shadowOf(matisse).getResultCode(), shadowOf(matisse).getResultIntent());
    }

    /** A finger's tap: the view is pressed while it is clicked. */

    static RecyclerView list(Activity activity) {
        // The same view id holds the feed in MainActivity's tab, RelativesCircleActivity and
        // MomentsActivity, so one helper serves all three.
        return activity.findViewById(R.id.discovery_moments);
    }

    /** The feed's row at that adapter position (0 is the header). */
    static DynamicViewHolder row(Activity activity, int position) {
        // Position 0 is the header and is not a DynamicViewHolder, so only positions from 1 up are
        // valid; a row that is not laid out yields null.
        return (DynamicViewHolder) list(activity).findViewHolderForAdapterPosition(position);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The list shows its first rows once this many posts are loaded. */
    static void waitForPosts(Activity activity, int posts) {
        RecyclerView list = list(activity);
        // One more item than posts because of the header: waitForPosts(main, 10) waits for 11
        // items, and waitForPosts(main, 0) waits for the header alone.
        Ui.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == posts + 1);
        // Lets another 1000 ms of time pass so the rows are bound before the test reads their
        // views.
        Ui.advance(1000);
    }

    /** The main screen on the moments tab. */
    static MainActivity openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The moments feed loads only after the discovery tab is selected.
        main.findViewById(R.id.main_tab_discovery).performClick();
        return main;
    }


    @Test
    public void theTabAndTheRelativesCircleShowMyAndMyFriendsPostsNewestFirstPageByPage() {
        // A stranger's post is seeded to prove the feed leaves it out: 12 posts are visible to me,
        // not 13.
        moments().post(Accounts.register(), "陌生人的动态");
        for (int i = 1; i <= 10; i++) {
            // Even i goes to me and odd i to friend, five posts each, all older than the picture
            // posts below.
            moments().post(i % 2 == 0 ? me : friend, "动态" + i);
        }
        Moments.Post grid = moments().post(friend, "三张图");
        grid.images.add(picture());
        grid.images.add(picture());
        grid.images.add(picture());
        // Posted last, so it is newest and lands at row 1; the three-picture post is next, at row
        // 2.
        Moments.Post single = moments().post(me, "一张图");
        single.images.add(picture());
        single.city = "杭州市";
        Accounts.signIn(me);

        MainActivity main = openTab();
        // The first page holds 10 of the 12 visible posts.
        waitForPosts(main, 10);
        DynamicViewHolder first = row(main, 1);
        assertEquals("一张图", text(first.content));
        assertEquals("我", text(first.nickname));
        assertEquals("杭州市", text(first.location));
        // Fresco got the picture from the server: the view takes its size
        Ui.waitUntil(() -> first.singlePic.getLayoutParams().width == DensityUtils.dp2px(200));
        DynamicViewHolder second = row(main, 2);
        assertEquals("三张图", text(second.content));
        assertEquals(3, second.picRecycler.getAdapter().getItemCount());

        SmartRefreshLayout refresh = main.findViewById(R.id.discovery_refresh_layout);
        // The second page adds the remaining two: 12 posts plus the header.
        refresh.autoLoadMore();
        waitForPosts(main, 12);
        // With every post loaded, a further autoLoadMore returns false.
        assertFalse(refresh.autoLoadMore());

        moments().post(friend, "新动态");
        refresh.autoRefresh();
        // A refresh reloads only the first page, so the count falls back to 10 posts plus the
        // header, with the new post on top.
        Ui.waitUntil(() -> list(main).getAdapter().getItemCount() == 11 && "新动态".equals(text(row(main, 1).content)));

        RelativesCircleActivity circle = Robolectric.buildActivity(RelativesCircleActivity.class).setup().get();
        waitForPosts(circle, 10);
        assertEquals("新动态", text(row(circle, 1).content));
    }

    @Test
    public void aPostWithAPictureAndTheCityShowsAtTheTopOfTheFeed() {
        Accounts.signIn(me);
        MainActivity main = openTab();
        // No posts exist, so the feed holds only the header.
        waitForPosts(main, 0);
        main.findViewById(R.id.discovery_title_bar).findViewById(R.id.page_title_right_group).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseDynamicActivity.class.getName(), next.getComponent().getClassName());
        ReleaseDynamicActivity release = Robolectric.buildActivity(ReleaseDynamicActivity.class, next).setup().get();

        ((EditText) release.findViewById(R.id.edit_commit)).setText("西湖边");
        RecyclerView pictures = release.findViewById(R.id.recy_imageView);
        // Position 0 of the picture grid is the add cell before any picture is chosen.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_pic_iv_image).performClick();
        picturesOnDevice(2);
        pick(release, 2);
        Ui.advance(100);
        // Two picked pictures plus the add cell make 3 items.
        assertEquals(3, pictures.getAdapter().getItemCount());
        // After picking, position 0 is a picture, and its remove button drops it, leaving one
        // picture and the add cell.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_pic_iv_remove).performClick();
        Ui.advance(100);
        assertEquals(2, pictures.getAdapter().getItemCount());

        // Fixes the device location so the city lookup has an answer.
        HostSetup.geoFix(30.25, 120.16, "浙江省", "杭州市");
        tap(release.findViewById(R.id.iv_switch_dingwei));
        // The address label changes only once the location toggle has resolved the fixed position
        // to a city.
        Ui.waitUntil(() -> "杭州市".equals(text(release.findViewById(R.id.tv_adrees))));

        release.findViewById(R.id.tv_fabu).performClick();
        Ui.waitUntil(release::isFinishing);
        // newestFirst puts the just-published post at index 0.
        Moments.Post post = moments().newestFirst().get(0);
        assertEquals(me, post.author);
        assertEquals("西湖边", post.message);
        assertEquals(1, post.images.size());
        assertEquals("杭州市", post.city);
        // The longitude from the fix is stored as text.
        assertEquals("120.16", post.lon);

        // the feed reloads by itself
        Ui.waitUntil(() -> list(main).getAdapter().getItemCount() == 2);
        // Header plus the new post.
        Ui.advance(1000);
        assertEquals("西湖边", text(row(main, 1).content));
        assertEquals("杭州市", text(row(main, 1).location));
    }

    @Test
    public void aPostWithoutTextIsRefused() {
        Accounts.signIn(me);
        ReleaseDynamicActivity release = Robolectric.buildActivity(ReleaseDynamicActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.edit_commit)).setText("   ");
        release.findViewById(R.id.tv_fabu).performClick();
        Ui.waitUntil(() -> "请输入内容".equals(toast()));
        assertFalse(release.isFinishing());
        // The refusal must leave the server without any post by me.
        for (Moments.Post post : moments().newestFirst()) {
            assertTrue(post.author != me);
        }
    }

    @Test
    public void aTapOnTheLikeBoxLikesTheFriendsPostAndASecondTapTakesItBack() {
        Moments.Post post = moments().post(friend, "好友的动态");
        Accounts.signIn(me);
        MainActivity main = openTab();
        waitForPosts(main, 1);
        // The feed holds only this post, so row 1 is the friend's.
        CheckBox like = row(main, 1).likeBox;

        tap(like);
        // The box's text is the like count, so "1" means the server accepted the like and the row
        // rebound.
        Ui.waitUntil(() -> "1".equals(text(like)));
        assertTrue(like.isChecked());
        assertTrue(post.likes.contains(me.id));

        tap(like);
        Ui.waitUntil(() -> "0".equals(text(like)));
        assertFalse(like.isChecked());
        // The second tap removes my like and leaves the post with no likes.
        assertTrue(post.likes.isEmpty());
    }

    @Test
    public void anAvatarOpensMyOwnMomentsOrMyFriendsProfile() {
        // Posted before the friend's, so my post is at row 2 and the friend's at row 1.
        moments().post(me, "我的动态");
        moments().post(friend, "好友的动态");
        Accounts.signIn(me);
        MainActivity main = openTab();
        waitForPosts(main, 2);

        row(main, 1).avatar.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The friend's profile is opened with a ContactItemBean whose local id is the friend's
        // account id as a string.
        assertEquals(String.valueOf(friend.id), ((ContactItemBean) profile.getSerializableExtra("content")).getLocalId());

        // Tapping my own avatar opens my moments page instead of a profile.
        row(main, 2).avatar.performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(MomentsActivity.class.getName(), mine.getComponent().getClassName());
        MomentsActivity moments = Robolectric.buildActivity(MomentsActivity.class, mine).setup().get();
        waitForPosts(moments, 1);
        assertEquals("我的动态", text(row(moments, 1).content));
    }

    @Test
    public void thePostDetailsTakeACommentAndItsLikeAndDeleteMyPost() {
        Moments.Post post = moments().post(me, "我的动态");
        Accounts.signIn(me);
        MainActivity main = openTab();
        waitForPosts(main, 1);
        row(main, 1).commentLayout.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, next).setup().get();
        // The details screen reuses the feed row layout, so a DynamicViewHolder over it reads the
        // same fields as in the feed.
        DynamicViewHolder shown = new DynamicViewHolder(details, details.findViewById(R.id.details_dynamic));
        Ui.waitUntil(() -> "我的动态".equals(text(shown.content)));

        ((EditText) details.findViewById(R.id.details_et_comment)).setText("第一条评论");
        details.findViewById(R.id.details_tv_send).performClick();
        RecyclerView comments = details.findViewById(R.id.details_comments);
        // Both the comment list and the post's comment count must reflect the sent comment.
        Ui.waitUntil(() -> comments.getAdapter().getItemCount() == 1 && "1".equals(text(shown.commentCount)));
        Ui.advance(1000);
        // Looked up once after the rows are bound; the wait below refetches the view because the
        // row may rebind.
        CheckBox like = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_cb_like);
        assertEquals("第一条评论", text(comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_tv_content)));
        tap(like);
        Ui.waitUntil(() -> "1".equals(text(comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_cb_like))));
        assertTrue(post.comments.get(0).likes.contains(me.id));

        assertEquals(View.VISIBLE, shown.deleteButton.getVisibility());
        shown.deleteButton.performClick();
        Ui.waitUntil(details::isFinishing);
        assertEquals(null, moments().find(post.id));
        // After deletion the main feed reloads down to the header alone.
        Ui.waitUntil(() -> list(main).getAdapter().getItemCount() == 1);
    }

    @Test
    public void aCommentsRepliesComePageByPageAndAReplyShowsFirst() {
        Moments.Post post = moments().post(friend, "好友的动态");
        Moments.Comment comment = moments().comment(post, friend, "好友的评论");
        for (int i = 1; i <= 12; i++) {
            moments().reply(comment, friend, "回复" + i);
        }
        Accounts.signIn(me);
        // Opened directly with the post id, without going through the feed.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("extra_id", post.id);
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, open).setup().get();
        RecyclerView comments = details.findViewById(R.id.details_comments);
        Ui.waitUntil(() -> comments.getAdapter().getItemCount() == 1);
        Ui.advance(1000);
        TextView more = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_tv_replies_more);
        // The comment row shows the total reply count, not only the replies it lists.
        assertEquals("共12条回复", text(more));
        more.performClick();

        RepliesActivity replies = Robolectric.buildActivity(RepliesActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView list = replies.findViewById(R.id.reply_recycler_view);
        // The replies screen loads 10 replies at a time, so 12 replies need a second page.
        Ui.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) replies.findViewById(R.id.reply_refresh_layout)).autoLoadMore();
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        Ui.advance(1000);

        // The like box in the replies header likes the comment itself, not a reply.
        tap(replies.findViewById(R.id.reply_header_view).findViewById(R.id.reply_cb_like));
        Ui.waitUntil(() -> comment.likes.contains(me.id));

        ((EditText) replies.findViewById(R.id.reply_et_input)).setText("我的回复");
        replies.findViewById(R.id.reply_tv_send).performClick();
        // After a reply is sent, the server holds 13 and the list reloads to its first page of 10.
        Ui.waitUntil(() -> comment.replies.size() == 13 && list.getAdapter().getItemCount() == 10);
        Ui.advance(1000);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply_tv_message);
        // The reply just sent comes first.
        assertEquals("我的回复", text(first));
    }

    @Test
    public void aTapOnMyFeedsHeaderSetsItsBackgroundFromAPickedPicture() {
        Accounts.signIn(me);
        MainActivity main = openTab();
        waitForPosts(main, 0);
        // The background area sits in the header row at position 0 and opens the picture picker.
        list(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.discovery_top_bg).performClick();
        picturesOnDevice(1);
        pick(main, 1);
        // The picked picture ends up on my account as the background's value.
        Ui.waitUntil(() -> !me.dynamicBg.isEmpty());
        SimpleDraweeView background = main.findViewById(R.id.discovery_header_bg);
        Ui.waitUntil(() -> ((GenericDraweeHierarchy) background.getHierarchy()).hasImage());
    }
    /**
     * Consumes the next started intent, checks that it opens the details screen and returns its
     * post id, or 0 when the extra is absent.
     */
    static int detailsOpened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("extra_id", 0);
    }

    @Test
    public void aPictureOpensItsOwnPostsDetailsAlsoInARowThatShowedAGrid() {
        Moments.Post grid = moments().post(friend, "三张图");
        for (int i = 0; i < 3; i++) {
            grid.images.add(picture());
        }
        Accounts.signIn(me);
        MainActivity main = openTab();
        waitForPosts(main, 1);
        // Tapping the second picture in the grid still opens the post that owns the grid.
        row(main, 1).picRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(grid.id, detailsOpened(main));

        // The new single-picture post becomes row 1, so that row, which showed the grid before,
        // now binds a single picture.
        Moments.Post single = moments().post(me, "一张图");
        single.images.add(picture());
        ((SmartRefreshLayout) main.findViewById(R.id.discovery_refresh_layout)).autoRefresh();
        waitForPosts(main, 2);
        row(main, 1).singlePic.performClick();
        assertEquals(single.id, detailsOpened(main));
    }

    @Test
    public void aStrangersPostAndMomentsStayHidden() {
        Account stranger = Accounts.register();
        Moments.Post post = moments().post(stranger, "陌生人的动态");
        Accounts.signIn(me);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("extra_id", post.id);
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, open).setup().get();
        // The server hides a stranger's post, so the details screen closes itself.
        Ui.waitUntil(details::isFinishing);
        assertEquals("动态不存在", toast());

        Intent his = new Intent(RuntimeEnvironment.getApplication(), MomentsActivity.class).putExtra("extra_user_id", String.valueOf(stranger.id));
        MomentsActivity moments = Robolectric.buildActivity(MomentsActivity.class, his).setup().get();
        Ui.waitUntil(() -> moments.findViewById(R.id.discovery_empty_layout).getVisibility() == View.VISIBLE);
        // The stranger's moments page shows its empty layout and holds only the header.
        assertEquals(1, list(moments).getAdapter().getItemCount());
    }

    @Test
    public void aLikeFromAnOutdatedRowIsRefusedWithTheServersMessage() {
        Moments.Post post = moments().post(friend, "好友的动态");
        Accounts.signIn(me);
        MainActivity main = openTab();
        waitForPosts(main, 1);
        // liked meanwhile on another device
        post.likes.add(me.id);
        tap(row(main, 1).likeBox);
        Ui.waitUntil(() -> "已经点过赞了".equals(toast()));
        // The server refuses a second like from the same account, so the count stays at 1.
        assertEquals(1, post.likes.size());
        // The row is not updated to the server's state after the refusal.
        assertEquals("0", text(row(main, 1).likeBox));
    }

    @Test
    public void withoutALocationFixThePostGoesWithoutACity() {
        Accounts.signIn(me);
        ReleaseDynamicActivity release = Robolectric.buildActivity(ReleaseDynamicActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.edit_commit)).setText("没有定位");
        // No location fix was set, so locating fails.
        tap(release.findViewById(R.id.iv_switch_dingwei));
        Ui.advance(1000);
        // The label keeps its placeholder when no city was found.
        assertEquals("所在位置", text(release.findViewById(R.id.tv_adrees)));
        release.findViewById(R.id.tv_fabu).performClick();
        Ui.waitUntil(release::isFinishing);
        // Publishing still goes ahead after the location failure.
        assertTrue(ShadowToast.showedToast("定位失败，请重新定位!"));
        Moments.Post post = moments().newestFirst().get(0);
        assertEquals("没有定位", post.message);
        // The city is stored as an empty string, not as null.
        assertEquals("", post.city);
    }

    @Test
    public void eachCommentKeepsItsOwnRepliesWhenTheListMovesAndOnlyTheAuthorMayDelete() {
        Moments.Post post = moments().post(friend, "好友的动态");
        moments().reply(moments().comment(post, friend, "评论A"), friend, "A的回复");
        moments().reply(moments().comment(post, friend, "评论B"), friend, "B的回复");
        Accounts.signIn(me);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("extra_id", post.id);
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, open).setup().get();
        RecyclerView comments = details.findViewById(R.id.details_comments);
        // Only the two seeded comments load at first.
        Ui.waitUntil(() -> comments.getAdapter().getItemCount() == 2);
        // The post is the friend's, so my delete button stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.details_dynamic).findViewById(R.id.moment_tv_delete).getVisibility());

        ((EditText) details.findViewById(R.id.details_et_comment)).setText("评论C");
        details.findViewById(R.id.details_tv_send).performClick();
        Ui.waitUntil(() -> comments.getAdapter().getItemCount() == 3);
        Ui.advance(1000);
        // The list now holds three comments; the row at position 1 must show comment B.
        View second = comments.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("评论B", text(second.findViewById(R.id.comment_tv_content)));
        RecyclerView replies = second.findViewById(R.id.comment_rv_replies);
        // The nested reply list of B's row must show B's reply and not one that belongs to another
        // comment.
        assertEquals("B的回复", text(replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_reply_tv_content)));
    }
}
