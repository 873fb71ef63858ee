/*
 * One shared, stateless instance passes each editor action to the static
 * InputLayout.onEditorAction handler.
 */
package app.chat.input.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

/**
 * Package app.chat.input.listener.
 */

public final class InputEditorActionListener implements TextView.OnEditorActionListener {
    public static final InputEditorActionListener instance = new InputEditorActionListener();
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputLayout.onEditorAction(v, actionId, event);
        // False tells Android the action was not consumed, so the editor's default action handling
        // still runs after the static handler.
        return false;
    }
}
