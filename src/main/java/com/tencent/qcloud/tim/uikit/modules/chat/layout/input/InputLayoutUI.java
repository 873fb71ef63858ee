/*
 * Builds the chat input bar from a fixed layout and manages a "more" panel whose entries are
 * rebuilt from scratch each time the panel opens. Opening runs from the more button through
 * toggleMorePanel to assembleActions, which reads the file, audio-call and video-call flags and
 * the app's custom list; addUnit then inflates one view per entry. Tapping an entry closes the
 * panel before running that entry's listener, and the built-in entries' listeners are built with
 * this view while subclasses implement the four abstract start methods. Flag changes show only
 * when the panel is next assembled.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;

import java.util.ArrayList;
import java.util.List;

import app.chat.input.listener.AudioCallClickListener;
import app.chat.input.listener.SendFileClickListener;
import app.chat.input.listener.SendPhotoClickListener;
import app.chat.input.listener.VideoCallClickListener;

/**
 * The chat's input: a text field with its send button, and a "more" button that opens a panel of
 * entries in rows of four: pictures, files, voice and video calls (when enabled), and the entries added by the app.
 */
public abstract class InputLayoutUI extends LinearLayout {
    protected EditText mTextInput;
    protected Button mSendTextButton;
    protected ImageView mMoreInputButton;
    protected GridLayout mInputMoreLayout;
    /**
     * Entries added by the app through addAction, kept in insertion order and shown after the
     * built-in ones; the same unit added twice appears twice.
     */
    private final List<InputMoreActionUnit> mCustomActionList = new ArrayList<>();
    /**
     * False by default, so the file entry shows unless disableSendFileAction(true) is called; the
     * two call flags below default to false and can only be turned on.
     */
    private boolean mSendFileDisable;
    private boolean mAudioCallEnable;
    private boolean mVideoCallEnable;

    public InputLayoutUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children to it, which the
        // findViewById lookups below rely on.
        inflate(context, R.layout.chat_input_layout, this);
        mTextInput = findViewById(R.id.chat_message_input);
        mSendTextButton = findViewById(R.id.send_btn);
        mMoreInputButton = findViewById(R.id.more_btn);
        mInputMoreLayout = findViewById(R.id.more_groups);
        mMoreInputButton.setOnClickListener(v -> toggleMorePanel());
    }

    /**
     * Hides the panel when it is showing; otherwise rebuilds its entries first, so the current
     * flags and custom list are reflected, and then shows it.
     */
    private void toggleMorePanel() {
        if (mInputMoreLayout.getVisibility() == VISIBLE) {
            mInputMoreLayout.setVisibility(GONE);
            return;
        }
        assembleActions();
        mInputMoreLayout.setVisibility(VISIBLE);
    }

    /** Fills the "more" panel with its entries, in order. */
    private void assembleActions() {
        // Clears the previous entries so reopening does not stack a second copy of each one.
        mInputMoreLayout.removeAllViews();
        // The order is fixed: picture first, then file, audio call and video call when allowed,
        // then the custom entries.
        addUnit(new InputMoreActionUnit().setIconResId(R.drawable.ic_more_picture).setTitleId(R.string.pic)
                .setOnClickListener(new SendPhotoClickListener(this)));
        if (!mSendFileDisable) {
            addUnit(new InputMoreActionUnit().setIconResId(R.drawable.ic_more_file).setTitleId(R.string.file)
                    .setOnClickListener(new SendFileClickListener(this)));
        }
        if (mAudioCallEnable) {
            addUnit(new InputMoreActionUnit().setIconResId(R.drawable.ic_more_audio_call).setTitleId(R.string.audio_call)
                    .setOnClickListener(new AudioCallClickListener(this)));
        }
        if (mVideoCallEnable) {
            addUnit(new InputMoreActionUnit().setIconResId(R.drawable.ic_more_video_call).setTitleId(R.string.video_call)
                    .setOnClickListener(new VideoCallClickListener(this)));
        }
        for (InputMoreActionUnit unit : mCustomActionList) {
            addUnit(unit);
        }
    }

    private void addUnit(InputMoreActionUnit unit) {
        // Inflated without attaching (false) so the parent's layout params apply and the addView
        // below adds it exactly once.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.chat_input_more_actoin, mInputMoreLayout, false);
        ((ImageView) item.findViewById(R.id.imageView)).setImageResource(unit.getIconResId());
        ((TextView) item.findViewById(R.id.textView)).setText(unit.getTitleId());
        // The panel is hidden before the unit's listener runs, so it is already closed when that
        // listener does its work.
        item.setOnClickListener(v -> {
            mInputMoreLayout.setVisibility(GONE);
            unit.getOnClickListener().onClick(v);
        });
        mInputMoreLayout.addView(item);
    }

    protected void hideMorePanel() {
        mInputMoreLayout.setVisibility(GONE);
    }

    public void addAction(InputMoreActionUnit action) {
        mCustomActionList.add(action);
        // An open panel is rebuilt at once so the new entry appears; a closed panel picks it up
        // the next time it opens.
        if (mInputMoreLayout.getVisibility() == VISIBLE) {
            assembleActions();
        }
    }

    /**
     * Only stored: an open panel keeps its current entries until it is closed and opened again.
     */
    public void disableSendFileAction(boolean disable) {
        mSendFileDisable = disable;
    }

    /** The input records no videos (that needs a camera): there is nothing to turn off. */
    public void disableVideoRecordAction(boolean disable) {
    }

    /** The input takes no voice (that needs a microphone): there is nothing to turn off. */
    public void disableAudioInput(boolean disable) {
    }

    /**
     * Once on, nothing here turns the audio call entry off again; the same holds for the video
     * call below.
     */
    public void enableAudioCall() {
        mAudioCallEnable = true;
    }

    public void enableVideoCall() {
        mVideoCallEnable = true;
    }

    /**
     * Subclasses supply what each built-in entry starts; this class never calls these methods
     * itself.
     */
    public abstract void startSendPhoto();

    public abstract void startSendFile();

    public abstract void startAudioCall();

    public abstract void startVideoCall();
}
