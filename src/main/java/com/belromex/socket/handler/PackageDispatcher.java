package com.belromex.socket.handler;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends queued packets one at a time on its own thread through the manager's
 * {@link PackageSender}, while running (connected). A packet that cannot be sent goes to the
 * manager's retry path.
 */
class PackageDispatcher {

    private final IoPackageManager packageManager;
    private final LinkedBlockingQueue<IoPackage> queue = new LinkedBlockingQueue<>();
    private final Object runLock = new Object();
    private boolean running;
    private Thread thread;

    PackageDispatcher(IoPackageManager packageManager) {
        this.packageManager = packageManager;
    }

    void enqueue(IoPackage packet) {
        queue.offer(packet);
    }

    void clearQueue() {
        queue.clear();
    }

    /** Sending waits while not running, for example until the connection is up. */
    void setRunning(boolean running) {
        synchronized (runLock) {
            this.running = running;
            runLock.notifyAll();
        }
    }

    synchronized void startDispatch() {
        if (thread == null) {
            thread = new Thread(this::dispatchLoop, "IOPackageDispatch");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** Queued packets stay for the next start. */
    synchronized void stopDispatch() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void dispatchLoop() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                synchronized (runLock) {
                    while (!running) {
                        runLock.wait();
                    }
                }
                IoPackage packet = queue.take();
                PackageSender sender = packageManager.getSender();
                try {
                    if (sender == null) {
                        throw new IllegalStateException("no PackageSender set");
                    }
                    sender.send(packet.getPacket());
                } catch (InterruptedException e) {
                    queue.offer(packet);
                    throw e;
                } catch (Exception e) {
                    HandlerLog.logError(e);
                    packageManager.retryPackage(packet);
                }
            }
        } catch (InterruptedException e) {
            HandlerLog.log("----dispatch stopped");
        }
    }
}
