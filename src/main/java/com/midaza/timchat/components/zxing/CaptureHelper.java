package com.midaza.timchat.components.zxing;

/**
 * The scanning state of a capture screen: while disabled, frames of the camera are not read (a
 * screen disables it while it uses a code it read).
 */
public class CaptureHelper {
    private boolean scanEnabled = true;

    /**
     * A screen sets false while it uses a code, and true to scan again.
     */
    public void setScanEnabled(boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
    }
}
