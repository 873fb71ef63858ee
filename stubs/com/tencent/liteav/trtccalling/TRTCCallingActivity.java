// Stand-in for the call screen of Tencent's TRTC call kit (liteav, not served by any registry; a real
// call needs a microphone, a camera and TRTC's media servers): calling a user shows who is called
// and how (voice or video), and a button that hangs up.
package com.tencent.liteav.trtccalling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.login.UserModel;

public class TRTCCallingActivity extends Activity {
    public static final int TYPE_AUDIO_CALL = 1;
    public static final int TYPE_VIDEO_CALL = 2;
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_USER = "user_model";

    /** Calls the user: the call screen comes up, calling. */
    public static void startCallSomeone(Context context, int type, UserModel user) {
        Intent intent = new Intent(context, TRTCCallingActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_USER, user);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserModel user = (UserModel) getIntent().getSerializableExtra(EXTRA_USER);
        boolean video = getIntent().getIntExtra(EXTRA_TYPE, TYPE_AUDIO_CALL) == TYPE_VIDEO_CALL;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(user == null ? "" : user.userName != null && !user.userName.isEmpty() ? user.userName : user.userId);
        name.setTextSize(22);
        TextView status = new TextView(this);
        status.setText(video ? "视频通话 正在呼叫…" : "语音通话 正在呼叫…");
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        // Hanging up only closes this screen; the call kit's own screen ends the call through
        // TRTC.
        hangUp.setOnClickListener(v -> finish());
        root.addView(name);
        root.addView(status);
        root.addView(hangUp);
        setContentView(root);
    }
}
