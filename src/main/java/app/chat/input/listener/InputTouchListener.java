package app.chat.input.listener;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

/**
 * Package app.chat.input.listener.
 */
public final class InputTouchListener implements View.OnTouchListener {

    public final InputLayout inputLayout;

    public InputTouchListener(InputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's own touch handling still runs
        // after onInputTouch is called.
        inputLayout.onInputTouch(v,event);
        return false;
    }
}
