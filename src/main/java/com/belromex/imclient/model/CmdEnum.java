package com.belromex.imclient.model;

/**
 * The commands of the IM protocol; {@link #cmd} is the code carried in the "cmd" field of a frame.
 */
public enum CmdEnum {
    CMD_AUTH(1),
    CMD_HEARTBEAT(2),
    CMD_CHAT(3),
    CMD_SUB_ROOM(4),
    CMD_UNSUB_ROOM(5),
    CMD_UNKNOWN(0);

    public final int cmd;

    CmdEnum(int cmd) {
        this.cmd = cmd;
    }

    public static CmdEnum of(int cmd) {
        for (CmdEnum value : values()) {
            if (value.cmd == cmd) {
                return value;
            }
        }
        return CMD_UNKNOWN;
    }
}
