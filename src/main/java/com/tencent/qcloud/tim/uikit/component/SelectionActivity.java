/*
 * startTextSelection stores the listener in a static field and starts this screen with the
 * caller's Bundle as extras. onCreate sets up the input from those extras. The right title button
 * passes the text to the listener and closes. Only one listener is held at a time, so a second
 * start replaces the first. The listener is dropped when the screen finishes for good.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;

/**
 * Edits a text: the Bundle gives the title, the text to start with (init_content), the hint, the
 * number of lines and the most characters (limit); "确定" hands the text to the listener.
 */
public class SelectionActivity extends TXBaseActivity {
    /**
     * Static so it reaches the new activity across the Intent; it cannot go into the Bundle.
     */
    private static OnResultReturnListener sOnResultReturnListener;

    public static void startTextSelection(Activity activity, Bundle bundle, OnResultReturnListener listener) {
        Intent intent = new Intent(activity, SelectionActivity.class);
        intent.putExtras(bundle);
        // Set before startActivity so it is in place when onCreate runs.
        sOnResultReturnListener = listener;
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_activity);
        Bundle args = getIntent().getExtras();
        EditText input = findViewById(R.id.selection_edit);
        input.setHint(args.getString("hint"));
        input.setLines(args.getInt("lines", 1));
        // A missing limit reads as 0, meaning no length filter. With limit 20, typing stops at 20
        // characters. setFilters replaces any filters the layout set.
        int limit = args.getInt("limit");
        if (limit > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }
        String content = args.getString("init_content");
        if (content != null) {
            input.setText(content);
            // Puts the cursor after the initial text.
            input.setSelection(input.getText().length());
        }
        TitleBarLayout titleBar = findViewById(R.id.selection_title);
        titleBar.setTitle(args.getString("title"), ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        titleBar.setOnLeftClickListener(v -> finish());
        titleBar.setOnRightClickListener(v -> {
            if (sOnResultReturnListener != null) {
                // The text is handed over as a String through the Object parameter.
                sOnResultReturnListener.onReturn(input.getText().toString());
            }
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing tells a real close from a recreation such as a rotation, so the listener
        // survives a rotation and is cleared only when the screen goes away for good.
        if (isFinishing()) {
            sOnResultReturnListener = null;
        }
    }

    public interface OnResultReturnListener {
        void onReturn(Object res);
    }
}
