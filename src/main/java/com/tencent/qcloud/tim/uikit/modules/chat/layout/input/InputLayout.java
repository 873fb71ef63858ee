/*
 * Adds behavior to InputLayoutUI. The send button, the "@" watcher, the photo and file pickers and
 * the call entries each either start another activity or end in sendMessage, which forwards to the
 * MessageHandler set by the owner. Each pick adds a new PickerFragment to the hosting
 * FragmentActivity; the fragment receives the result, builds image or file messages and then
 * removes itself. setChatInfo must run before calls or mentions, because callee() and the "@"
 * check read mChatInfo.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.midaza.timchat.components.picker.PickerImageEngine;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtccalling.TRTCCallingActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.chat.input.listener.InputEditorActionListener;
import app.chat.input.listener.InputKeyListener;
import app.chat.input.listener.InputTouchListener;

/**
 * The chat's input at work: sends the typed text, pictures picked from the device, files; in a
 * group, typing "@" asks for a member to mention; the call entries call the chat's user.
 */
public class InputLayout extends InputLayoutUI {
    /**
     * The request codes tell the picker results apart in PickerFragment.onActivityResult.
     */
    private static final int REQUEST_PHOTO = 1011;
    private static final int REQUEST_FILE = 1012;

    private ChatInfo mChatInfo;
    /**
     * With no handler set, built messages are dropped without notice.
     */
    private MessageHandler mMessageHandler;
    private onStartActivityListener mStartActivityListener;

    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();

        boolean handleStartGroupLiveActivity();
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mSendTextButton.setOnClickListener(v -> {
            String text = mTextInput.getText().toString();
            // Blank or whitespace-only text is not sent. Other text is sent as typed, spaces
            // included, so "  hi " is sent as "  hi ". The field is cleared once the message is
            // handed off.
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            sendMessage(MessageInfoUtil.buildTextMessage(text));
            mTextInput.setText("");
        });
        mTextInput.setOnEditorActionListener(InputEditorActionListener.instance);
        mTextInput.setOnKeyListener(InputKeyListener.instance);
        mTextInput.setOnTouchListener(new InputTouchListener(this));
        mTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count 1 means a single character was inserted at start. Typing "@" in a group
                // triggers the member picker, while pasting "a@b" (count 3) does not.
                if (count == 1 && s.charAt(start) == '@' && mChatInfo != null && mChatInfo.isGroup()
                        && mStartActivityListener != null) {
                    mStartActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** The input takes editor actions as they come. */
    public static void onEditorAction(TextView view, int actionId, KeyEvent event) {
    }

    /** The input takes keys as they come. */
    public static void onInputKey(View view, int keyCode, KeyEvent event) {
    }

    /** Touching the text field closes the "more" panel. */
    public void onInputTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideMorePanel();
        }
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        mStartActivityListener = listener;
    }

    private void sendMessage(MessageInfo msg) {
        if (mMessageHandler != null) {
            mMessageHandler.sendMessage(msg);
        }
    }

    /**
     * Puts a mention of the member into the text: "@name " from a long press on their avatar, or
     * "name " after the "@" that was typed to pick them (the member search sends the name with a
     * space after it).
     */
    public void updateInputText(String name, String userId, boolean fromLongPress) {
        // For example, name " Ann " from a long press gives "@Ann "; an empty name with userId
        // "u7", picked after a typed "@", gives "u7 ".
        String mention = (fromLongPress ? "@" : "") + (TextUtils.isEmpty(name) ? userId : name.trim()) + " ";
        // getSelectionStart returns -1 when the field has no selection, so the mention then goes
        // at the start; afterwards the cursor moves past the inserted mention.
        int at = Math.max(mTextInput.getSelectionStart(), 0);
        mTextInput.getText().insert(at, mention);
        mTextInput.setSelection(at + mention.length());
    }

    public void showSoftInput() {
        hideMorePanel();
        mTextInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the keyboard attaches to the text field.
        imm.showSoftInput(mTextInput, 0);
    }

    @Override
    public void startSendPhoto() {
        // Up to nine pictures can be picked; each one is sent as its own message, in the order the
        // picker returns them.
        Matisse.from(pickerFragment()).choose(MimeType.ofImage(), false).maxSelectable(9)
                .imageEngine(new PickerImageEngine()).forResult(REQUEST_PHOTO);
    }

    @Override
    public void startSendFile() {
        // Any type is accepted; the openable category limits results to documents whose content
        // can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        pickerFragment().startActivityForResult(intent, REQUEST_FILE);
    }

    @Override
    public void startAudioCall() {
        TRTCCallingActivity.startCallSomeone(getContext(), TRTCCallingActivity.TYPE_AUDIO_CALL, callee());
    }

    @Override
    public void startVideoCall() {
        TRTCCallingActivity.startCallSomeone(getContext(), TRTCCallingActivity.TYPE_VIDEO_CALL, callee());
    }

    /**
     * The callee is the chat's id and name, so the call goes to the user of a one-to-one chat.
     */
    private UserModel callee() {
        UserModel user = new UserModel();
        user.userId = mChatInfo.getId();
        user.userName = mChatInfo.getChatName();
        return user;
    }

    /** A fragment without a view that takes the pickers' results for this input. */
    private PickerFragment pickerFragment() {
        // A new fragment is made for each pick. commitNow attaches it at once, so it can start the
        // picker right away. The view's context must be a FragmentActivity.
        PickerFragment fragment = new PickerFragment();
        fragment.inputLayout = this;
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .add(fragment, PickerFragment.class.getName()).commitNow();
        return fragment;
    }

    public static class PickerFragment extends Fragment {
        /**
         * Set directly after construction, not passed in; a fragment the system recreates has it
         * null, and its result is then ignored.
         */
        InputLayout inputLayout;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled picks send nothing, but the fragment is still removed below.
            if (resultCode == Activity.RESULT_OK && inputLayout != null) {
                if (requestCode == REQUEST_PHOTO) {
                    for (String path : Matisse.obtainPathResult(data)) {
                        inputLayout.sendMessage(MessageInfoUtil.buildImageMessage(path));
                    }
                } else if (requestCode == REQUEST_FILE && data != null && data.getData() != null) {
                    sendFile(data.getData());
                }
            }
            // The fragment removes itself whatever the result, allowing state loss because the
            // result can arrive after the activity's state is saved.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        /** The picked document, copied to the app's files so that it can be sent. */
        private void sendFile(Uri uri) {
            // File.getName strips any directories from the last path segment, and "file" is used
            // when there is none. The time prefix keeps two copies of "report.pdf" from
            // overwriting each other, as in "<millis>_report.pdf".
            String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
            File file = new File(requireContext().getFilesDir(), System.currentTimeMillis() + "_" + name);
            // Any I/O or runtime error while opening or copying shows its message as a toast, and
            // then nothing is sent.
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                FileUtils.copyInputStreamToFile(in, file);
                inputLayout.sendMessage(MessageInfoUtil.buildFileMessage(file.getPath()));
            } catch (IOException | RuntimeException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }
        }
    }
}
