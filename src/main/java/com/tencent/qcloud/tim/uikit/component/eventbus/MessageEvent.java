package com.tencent.qcloud.tim.uikit.component.eventbus;

/**
 * An event on the app's EventBus: a code (see EventConstants) and an optional payload.
 */
public class MessageEvent<T> {
    /**
     * Receivers tell events apart by this code.
     */
    private final int what;
    private final T data;

    private MessageEvent(int what, T data) {
        this.what = what;
        this.data = data;
    }

    /**
     * An event with no payload; getData() returns null for it.
     */
    public static <T> MessageEvent<T> obtain(int what) {
        return new MessageEvent<>(what, null);
    }

    public static <T> MessageEvent<T> obtain(int what, T data) {
        return new MessageEvent<>(what, data);
    }

    public int getWhat() {
        return what;
    }

    /**
     * The cast is unchecked. A wrong D fails with a ClassCastException where the caller uses the
     * result, not here.
     */
    @SuppressWarnings("unchecked")
    public <D> D getData() {
        return (D) data;
    }
}
