/*
 * One shared, stateless instance passes each key event to the static InputLayout.onInputKey
 * handler.
 */
package app.chat.input.listener;

import android.view.KeyEvent;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

/**
 * Package app.chat.input.listener.
 */
public final class InputKeyListener implements View.OnKeyListener {
    public static final InputKeyListener instance = new InputKeyListener();
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        InputLayout.onInputKey(v, keyCode, event);
        // False leaves the key event unconsumed, so the view's normal key handling still runs.
        return false;
    }
}
