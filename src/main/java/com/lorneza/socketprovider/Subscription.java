/*
 * Handle returned by SocketManager.request that cancels one request. Cancelling marks the
 * request's sequence as 2, so SocketConnection.send skips it if it has not gone out yet, and drops
 * it from the manager's maps. If the request was already sent (sequence 1), and it is a
 * subscription or an unsubscribe is asked for, a message built from its unsubscribe bytes is sent
 * with the same reqID and message ID. Cancelling takes effect only once.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.google.protobuf.ByteString;

public class Subscription {
    private SocketRequest request;
    private SocketManager manager;
    private boolean cancelled;

    Subscription(SocketManager socketManager, SocketRequest request) {
        this.manager = socketManager;
        this.request = request;
        // A null request yields a handle that is already cancelled and ignores cancel calls.
        this.cancelled = request == null;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelRequest(false);
    }

    public void cancelRequest(boolean unsubcribe) {
        if (!cancelled && request != null) {
            cancelled = true;

            int sequence;
            // Once the sequence is 1, send has already claimed it, so marking 2 needs no lock.
            if (request.getSequence() == 1) {
                request.setSequence(2);
                sequence = 1;
            } else {
                // Locking the request orders this against SocketConnection.send: either send sees
                // 2 and skips the write, or it already set 1 and this reads 1.
                synchronized (request) {
                    sequence = request.getSequence();
                    request.setSequence(2);
                }
            }

            // Example: a sent subscription cancelled with cancel() reaches the unsubscribe branch;
            // an unsent request, or a sent one-shot request without the flag, is only removed from
            // the maps.
            if (sequence != 1 || (!unsubcribe && !request.isSubscribe())) {
                manager.removePackage((int) request.toBaseMsg().getHead().getReqID());
                request = null;
                return;
            }

            manager.executeAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        manager.removePackage((int) request.toBaseMsg().getHead().getReqID());

                        ByteString bytes = request.unsubscribeBytes();

                        if (bytes != null) {
                            // The unsubscribe message reuses the original reqID and message ID and
                            // is wrapped without a listener.
                            BaseProto.BaseMsg baseMsg = SocketRequest.buildMsgWithData(request.getHead().getReqID(), request.getHead().getMsgID(), bytes);
                            SocketRequest fdzqPackage = SocketRequest.wrap(baseMsg, null);
                            manager.sendPackage(fdzqPackage);
                        } else {
                            LogUtil.log("FDZQ_SOCKET", "unsubscribe baseMsg is null");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    request = null;
                }
            });
        }
    }
}
