package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.tencent.qcloud.tim.uikit.R;

/**
 * A settings row: a name on the left and, on the right, a value (content), an arrow when the row
 * opens something (canNav), or a switch (isSwitch). Dividers above (isTop) and below (isBottom)
 * are optional. In XML: app:name, app:subject, app:isTop, app:isBottom, app:canNav, app:isSwitch.
 * <p>
 * setChecked only sets the switch: the check listener hears the user's taps, not the code's
 * changes (so a screen can put a switch back after a failed request without sending another).
 */
public class LineControllerView extends LinearLayout {
    private final TextView nameText;
    private final TextView contentText;
    private final ImageView navArrow;
    private final SwitchCompat switchView;
    private final View topLine;
    private final View bottomLine;
    /**
     * Kept so setChecked can put it back after a programmatic change.
     */
    private CompoundButton.OnCheckedChangeListener checkListener;

    public LineControllerView(Context context) {
        this(context, null);
    }

    public LineControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Keeps a background set in XML; white is used only when none was given.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Inflates the row's children into this view; the findViewById calls below depend on it.
        LayoutInflater.from(context).inflate(R.layout.line_controller_view, this);
        nameText = findViewById(R.id.line_controller_name);
        contentText = findViewById(R.id.line_controller_content);
        navArrow = findViewById(R.id.line_controller_arrow);
        switchView = findViewById(R.id.line_controller_switch);
        topLine = findViewById(R.id.line_controller_top_line);
        bottomLine = findViewById(R.id.line_controller_bottom_line);

        // attrs is null when built from code; the defaults below then apply. recycle in finally
        // frees the array even if a setter throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView, defStyleAttr, 0);
        try {
            setName(ta.getString(R.styleable.LineControllerView_name));
            // The subject attribute fills the value text.
            setContent(ta.getString(R.styleable.LineControllerView_subject));
            setTopLine(ta.getBoolean(R.styleable.LineControllerView_isTop, false));
            setBottomLine(ta.getBoolean(R.styleable.LineControllerView_isBottom, false));
            setCanNav(ta.getBoolean(R.styleable.LineControllerView_canNav, false));
            // Runs after setContent and hides the value text when the row is a switch.
            setSwitch(ta.getBoolean(R.styleable.LineControllerView_isSwitch, false));
        } finally {
            ta.recycle();
        }
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public String getContent() {
        // An empty string when no content was set, never null.
        return contentText.getText().toString();
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * Shows the arrow that says the row opens something.
     */
    public void setCanNav(boolean canNav) {
        // GONE rather than INVISIBLE, so a hidden arrow takes no space.
        navArrow.setVisibility(canNav ? VISIBLE : GONE);
    }

    /**
     * Shows a switch in place of the value.
     */
    public void setSwitch(boolean isSwitch) {
        switchView.setVisibility(isSwitch ? VISIBLE : GONE);
        // After this call only one of the switch and the value text shows.
        contentText.setVisibility(isSwitch ? GONE : VISIBLE);
    }

    public void setTopLine(boolean isTop) {
        topLine.setVisibility(isTop ? VISIBLE : GONE);
    }

    public void setBottomLine(boolean isBottom) {
        bottomLine.setVisibility(isBottom ? VISIBLE : GONE);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    /**
     * Sets the switch without telling the check listener.
     */
    public void setChecked(boolean checked) {
        // Detach, set, reattach. Otherwise setChecked would fire the listener as if the user had
        // tapped.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        // Reattaches the saved listener; if none was set, there is still none.
        switchView.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Hears the user turning the switch.
     */
    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        // Saved for setChecked, which detaches the listener and attaches it again.
        checkListener = listener;
        switchView.setOnCheckedChangeListener(listener);
    }
}
