package com.midaza.timchat.components.zxing;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.midaza.timchat.R;

/**
 * A QR code scanning screen: the camera's preview under a frame, a back button and a button for a
 * picture instead. A subclass sets up its views in setupViews() and gets each code read in
 * onScanResult(). The camera is a device this build has none of: its preview is a plain stand-in
 * view that shows no frames.
 */
public class CaptureActivity extends AppCompatActivity {
    /**
     * One helper per screen, made with the activity; subclasses reach it through getCaptureHelper.
     */
    private final CaptureHelper mCaptureHelper = new CaptureHelper();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_capture);
        // Runs after setContentView, so a subclass can find its views here.
        setupViews();
    }

    /**
     * Does nothing by default.
     */
    public void setupViews() {
    }

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }

    /**
     * A code was read (null: a picture that shows none); true if the screen dealt with it.
     */
    public boolean onScanResult(Result rawResult) {
        // By default no result counts as dealt with.
        return false;
    }
}
