/*
 * Decides what happens to a failed package. Retryable packages are requeued while retries remain,
 * and every other package goes to dispatch. Timed-out packages are ignored here because onTimeout
 * has already delivered them.
 */
package com.belromex.socket.handler;

public class RetryHandler {

    private IoPackageManager packageManager;

    public RetryHandler(IoPackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public void handleFailure(IoPackage packet) {
        if (!packet.isTimedOut()) {
            if (this.packageManager.getConfig().isRetryEnabled() && packet.isRetryable()) {
                retry(packet);
            } else {
                this.packageManager.dispatch(packet);
            }
        }
    }

    private void retry(IoPackage packet) {
        int maxRetryCount = this.packageManager.getConfig().getMaxRetryCount();
        boolean retryEnabled = this.packageManager.getConfig().isRetryEnabled();
        int count = packet.getRetryCount();
        // With maxRetryCount 3, counts 0, 1 and 2 are requeued and become 1, 2 and 3. At count 3
        // the package is dispatched. A limit of 0 or less dispatches at once.
        if (retryEnabled && maxRetryCount > 0 && count < maxRetryCount) {
            count++;
            packet.setRetryCount(count);
            this.packageManager.queuePackage(packet);
            return;
        }
        this.packageManager.dispatch(packet);
    }
}
