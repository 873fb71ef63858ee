/*
 * Builds an anchored popup action menu for either the conversation list or the contact list,
 * choosing the action set once in the constructor through buildActions. show() creates a fresh
 * DimPopupWindow whose ListView is backed by actionList. A row tap runs onItemClick, then the
 * action's click listener, then onActionSelected, which starts the matching activity and dismisses
 * the popup. popupWindow stays null until a show() call with a non-empty list, so dismiss() and
 * onActionSelected both depend on show() having run first.
 */
package ui.menu.listeners;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.crossgate.R;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAdapter;
import com.tencent.qcloud.tim.uikit.component.dialog.DimPopupWindow;
import com.midaza.timchat.ui.modules.menu.LookupActivity;
import com.midaza.timchat.ui.modules.menu.MyCaptureActivity;
import com.midaza.timchat.ui.modules.menu.StartGroupChatActivity;
import com.midaza.timchat.ui.modules.menu.old.LookupOldActivity;

import java.util.ArrayList;
import java.util.List;

import common.utils.ResourceHelper;

public class ChatPopupMenu {

    // 会话list的popupmenu
    private static final int POPUP_WIDTH_DP = 115;
    /**
     * Mode values read by buildActions; any other value gives a menu with only the scan action,
     * e.g. mode 3 skips both blocks and falls through to the scan item.
     */
    public static final int MODE_CONTACT = 1;
    public static final int MODE_CHAT = 2;

    /**
     * Actions the menu displays, replaced as a whole by buildActions and read by show() and by
     * onItemClick using the row index.
     */
    private List<PopMenuAction> actionList  = new ArrayList<>();
    private PopMenuAdapter popAdapter;

    /**
     * Recreated on each show() call; stays null if show() has never run or returned early on an
     * empty list.
     */
    private PopupWindow popupWindow;
    private Activity activity;

    /**
     * Parent used when inflating the layout and as the anchor when positioning; its height sets
     * the popup's vertical offset.
     */
    private ViewGroup parentView;

    public ChatPopupMenu(Activity activity, ViewGroup view, int mode) {
        this.activity = activity;
        this.parentView = view;
        buildActions(mode);
    }

    private void buildActions(int mode){
        // A single listener shared by every action, routing each click back to onActionSelected.
        PopActionClickListener listener =(id, data)->{
            this.onActionSelected(id, data);
        };
        List<PopMenuAction> actions = new ArrayList<>();
        // 会话界面的pop
        if (mode == MODE_CHAT) {
            actions.add(new PopMenuAction(R.id.menu_new_chat)
                    .setActionName(activity.getResources().getString(R.string.create_group_chat))
                    .setIconResId(R.mipmap.pop_group_chat)
                    .setActionClickListener(listener));
            actions.add(new PopMenuAction(R.id.menu_add_friend)
                    .setActionName(activity.getResources().getString(R.string.add_friend))
                    .setActionClickListener(listener)
                    .setIconResId(R.mipmap.pop_add_friend));
        }

        // 联系人列表界面的pop
        if (mode == MODE_CONTACT){
            actions.add(new PopMenuAction(R.id.menu_add_friend)
                    .setActionName(activity.getResources().getString(R.string.add_friend))
                    .setIconResId(R.mipmap.pop_add_friend)
                    .setActionClickListener(listener));
            actions.add(new PopMenuAction(R.id.menu_join_group)
                    .setActionName(activity.getResources().getString(R.string.add_group))
                    .setIconResId(R.mipmap.pop_join_chat)
                    .setActionClickListener(listener));
        }

        // Contact mode stops here so the scan action is left out; chat mode falls through and gets
        // scan as its third item.
        if (mode == MODE_CONTACT) {
            actionList.clear();
            actionList.addAll(actions);
            return;
        }

        actions.add(new PopMenuAction(R.id.menu_scan)
                .setActionName(activity.getResources().getString(R.string.scan))
                .setIconResId(R.mipmap.pop_scan)
                .setActionClickListener(listener));
        actionList.clear();
        actionList.addAll(actions);
    }

    /**
     * pos is not used; dispatch goes by action id, and an id with no branch still closes the
     * popup.
     */
    private void onActionSelected(int pos, Object action){
        PopMenuAction menuAction = (PopMenuAction) action;

        // Add friend opens LookupActivity with false, while join group opens LookupOldActivity
        // with true.
        if (menuAction.getActionId() == R.id.menu_add_friend) {
            LookupActivity.start(activity, false);
        } else if (menuAction.getActionId() == R.id.menu_join_group) {
            LookupOldActivity.start(activity, true);
        } else if (menuAction.getActionId() == R.id.menu_new_chat) {
            StartGroupChatActivity.start(activity);
        } else if (menuAction.getActionId() == R.id.menu_scan) {
            MyCaptureActivity.start(activity);
        }
        // 隐藏弹窗
        popupWindow.dismiss();
    }

    private void onItemClick(AdapterView adapterView, View view, int i, long l){
        // Looks the row up through the adapter and skips rows that have no item or no listener
        // before dispatching.
        PopMenuAction menuAction = (PopMenuAction) popAdapter.getItem(i);
        if (menuAction == null || menuAction.getActionClickListener() == null) {
            return;
        }
        // Passes the entry at the same index from actionList, the list that show() gave to the
        // adapter.
        menuAction.getActionClickListener().onActionClick(i, actionList.get(i));
    }

    /**
     * Needs a prior show() that got past its empty check, since popupWindow is only assigned
     * there.
     */
    public void dismiss(){
        popupWindow.dismiss();
    }

    /**
     * The null check covers a show() that was never called or returned early.
     */
    public boolean isShowing(){
        if (popupWindow == null){
            return false;
        }
        return popupWindow.isShowing();
    }

    public void show(){
        // An empty action list shows nothing and leaves any earlier popup reference as it was.
        if (actionList == null  || actionList.size() == 0){
            return;
        }
        // 显示
        View contentView = LayoutInflater.from(activity).inflate(com.midaza.yueyou.R.layout.popup_menu, parentView, false);
        // Width is a fixed 115 dp converted to pixels; height wraps the list content.
        popupWindow = new DimPopupWindow(contentView, activity, ResourceHelper.dpToPx(POPUP_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT);
        popAdapter = new PopMenuAdapter();
        popAdapter.setDataSource(actionList);
        // This local ListView shadows the actionList field for the rest of the method.
        ListView actionList = (ListView) contentView.findViewById(com.midaza.yueyou.R.id.conversation_pop_list);
        actionList.setAdapter(popAdapter);
        actionList.setOnItemClickListener((adapterView, view, i, l)->{
            onItemClick(adapterView, view, i, l);
        });
        // With a background plus the focusable and outside-touchable settings, a touch outside
        // closes the window; it is then placed at the top end of parentView, 15 dp from the edge
        // and parentView's height minus 10 dp down.
        popupWindow.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_popup_menu));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        //定义显示的位置
        popupWindow.showAtLocation(parentView, Gravity.END | Gravity.TOP, ResourceHelper.dpToPx(15),parentView.getHeight()-ResourceHelper.dpToPx(10));
    }
}
