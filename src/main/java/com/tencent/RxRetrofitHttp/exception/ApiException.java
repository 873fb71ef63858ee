package com.tencent.RxRetrofitHttp.exception;

/**
 * A failed request: the HTTP status or the server's reply code, and the message to show.
 */
public class ApiException extends Exception {

    private final int code;
    private final String message;
    private String displayMessage;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
        // The cause's message is taken once here; a null cause leaves it null.
        this.message = cause == null ? null : cause.getMessage();
    }

    public int getCode() {
        return code;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    /**
     * The display message once set, otherwise the cause's message.
     */
    @Override
    public String getMessage() {
        // setDisplayMessage(null) brings back the cause's message.
        return displayMessage != null ? displayMessage : message;
    }
}
