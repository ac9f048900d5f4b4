/*
 * Hands an error code and its message to a target when run, so the report can be posted to the
 * target's thread. Kind 5, the one in use, delivers a billing error to a BillingCallback; a target
 * of another type makes the cast throw ClassCastException.
 */
package app.tasks;

import app.billing.BillingCallback;

public final class MessageTask implements Runnable {
    public final Object target;
    public final int code;
    public final String message;
    public final int kind;

    public MessageTask(Object target, int code, String message, int kind) {
        this.target = target;
        this.code = code;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((BillingCallback) target).onError(code, message);
    }
}
