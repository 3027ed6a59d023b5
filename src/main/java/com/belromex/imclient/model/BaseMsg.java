package com.belromex.imclient.model;

/**
 * A frame received from the IM server: its command, the room it belongs to (null for none) and
 * its payload.
 */
public class BaseMsg<T> {
    private final CmdEnum cmdType;
    private final String roomId;
    private final T result;

    public BaseMsg(CmdEnum cmdType, String roomId, T result) {
        this.cmdType = cmdType;
        this.roomId = roomId;
        this.result = result;
    }

    public CmdEnum getCmdType() {
        return cmdType;
    }

    public String getRoomId() {
        return roomId;
    }

    public T getResult() {
        return result;
    }
}
