/*
 * Delivers a billing connection event to a BillingCallback when run, so it can be posted to the
 * thread the callback expects: kind 0 reports that setup finished, any other kind a disconnect.
 */
package app.billing;

public final class BillingEventTask implements Runnable {
    public final BillingCallback callback;
    public final int kind;

    public BillingEventTask(BillingCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            callback.onSetupFinished();
        } else {
            callback.onDisconnected();
        }
    }
}
