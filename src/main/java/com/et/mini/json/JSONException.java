/*
 * Unchecked exception for JSON errors that holds either a message or a wrapped throwable; getCause
 * returns null for message-only instances.
 */
package com.et.mini.json;

public class JSONException extends RuntimeException {
    private static final long serialVersionUID = 0L;
    private Throwable cause;

    public JSONException(final String message) {
        super(message);
    }

    public Throwable getCause() {
        return cause;
    }

    public JSONException(final Throwable cause) {
        super(cause.getMessage());
        this.cause = cause;
    }
}
