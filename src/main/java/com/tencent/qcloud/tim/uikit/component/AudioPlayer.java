package com.tencent.qcloud.tim.uikit.component;

/**
 * The player of the chat's voice messages. The kit sends and shows no voice messages (they need a
 * microphone), so nothing plays: stopPlay has nothing to stop.
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing, so callers can call it at any time.
     */
    public void stopPlay() {
    }
}
