/*
 * Robolectric tests of the main screen against the hosted server that HostedTest provides. shown()
 * reports the visible fragment, and tab() clicks a bottom-bar tab, waits for its fragment to
 * become visible and checks that the tab is selected. The tests check tab switching, the profile
 * opened from a scan result, and the activity's route and start flags. They read started
 * activities from Robolectric's shadows and never run those activities.
 */
package com.midaza.timchat.ui.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.chat.MessageFragment;
import com.midaza.timchat.ui.modules.contact.ContactsFragment;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;
import com.midaza.timchat.ui.modules.discovery.DiscoveryFragment;
import com.midaza.timchat.ui.modules.menu.MyCaptureActivity;
import com.midaza.timchat.ui.modules.mine.MineFragment;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen: its route, its starts and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends HostedTest {
    /**
     * Returns the first fragment that is not hidden; null if no fragment has been added or all of
     * them are hidden.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static void tab(MainActivity main, int id, Class<? extends Fragment> fragment) {
        View tab = main.findViewById(id);
        tab.performClick();
        // Ui.waitUntil polls until the shown fragment is of the expected class, then the clicked
        // tab must be marked selected.
        Ui.waitUntil(() -> fragment.isInstance(shown(main)));
        assertTrue(tab.isSelected());
    }

    @Test
    public void theBottomBarSwitchesTheTabs() {
        // A freshly registered account is signed in before the activity is built and set up.
        Accounts.signIn(Accounts.register());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof MessageFragment);

        tab(main, R.id.main_tab_contact, ContactsFragment.class);
        // Selection moves between tabs: after the contact tab is chosen, the message tab is no
        // longer selected.
        assertFalse(main.findViewById(R.id.main_tab_message).isSelected());
        tab(main, R.id.main_tab_discovery, DiscoveryFragment.class);
        tab(main, R.id.main_tab_mine, MineFragment.class);
        tab(main, R.id.main_tab_message, MessageFragment.class);
    }

    @Test
    public void aScanFromItsMenusOpensTheProfileOfWhomTheCodeNames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalUserInfo person = new LocalUserInfo();
        person.id = "7";
        person.txCode = "u7";
        MyCaptureActivity.start(main);
        // The scanner is started for a result, and the test answers that start with RESULT_OK and
        // a LocalUserInfo under extra_coded_result, as a finished scan would.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_coded_result", person));

        // Handling that result makes the main activity start ProfileActivity.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void itIsReachedByRouteAndStartedInATaskOfItsOwn() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ARouter.getInstance().build("/app/main").navigation(login);
        // A one-element array lets the lambda store the intent it finds.
        Intent[] routed = new Intent[1];
        // The routed start is read from the Application's shadow and polled until one appears.
        Ui.waitUntil(() -> (routed[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), routed[0].getComponent().getClassName());

        MainActivity.startNewTask(login);
        // Each static start helper's intent is read from the login activity's shadow and its flag
        // is checked.
        Intent newTask = shadowOf(login).getNextStartedActivity();
        assertTrue((newTask.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MainActivity.startClearTask(login);
        Intent clearTask = shadowOf(login).getNextStartedActivity();
        assertTrue((clearTask.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
