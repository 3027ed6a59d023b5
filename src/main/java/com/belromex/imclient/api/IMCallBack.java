package com.belromex.imclient.api;

import com.belromex.imclient.model.BaseMsg;

/** Messages and protocol events of the IM connection. */
public interface IMCallBack {
    void error(int code, String content);

    void acceptMessage(BaseMsg<?> msg);

    /** The server accepted the login of this connection. */
    void authored();
}
