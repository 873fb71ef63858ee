package com.midaza.timchat.ui.modules.contact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.Ui;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerState;

/** What the contacts' tests share: named accounts, friendships, the screens that the app starts. */
public final class ContactScreens {
    private ContactScreens() {}

    public static ServerState state() {
        return HostSetup.server().state();
    }

    /** A new account with that nickname. */
    public static ServerState.Account person(String nickname) {
        ServerState.Account a = Accounts.register();
        // The nickname is written while holding the shared server state's lock, as every change to
        // that state in these tests is.
        synchronized (state()) {
            a.nickname = nickname;
        }
        return a;
    }

    public static void befriend(ServerState.Account a, ServerState.Account b) {
        synchronized (state()) {
            // Each account records the other, so the friendship shows from whichever of the two is
            // signed in.
            a.friends.put(b.id, new ServerState.Friend(b, System.currentTimeMillis()));
            b.friends.put(a.id, new ServerState.Friend(a, System.currentTimeMillis()));
        }
    }

    /** The activity that was started last (from that activity, or from the application). */
    public static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Screens started with the application's context are recorded on the application rather
        // than on the activity, so the application is checked when the activity started none. Each
        // call takes the intent it returns off the queue.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // An intent with no explicit component makes this throw a NullPointerException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row at that position of a list, scrolled to and laid out by the screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling only requests a layout, and the holder exists once that pass has run.
        Ui.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View row(ListView list, int position) {
        list.setSelection(position);
        // getChildAt counts from the first row on screen, not from the adapter's start. With row 5
        // first on screen, position 7 is child 2.
        Ui.waitUntil(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The user pulls the list up to load more (the layout's own drag animation does not run here). */
    public static void pullUp(SmartRefreshLayout layout) {
        try {
            // This reads the library's private field. If that field is renamed, the lookup fails
            // and the test fails with an AssertionError.
            Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            listener.setAccessible(true);
            ((OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
