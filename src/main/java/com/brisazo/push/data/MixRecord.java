/*
 * Per-user entry of a mix session, whose status uses the top-level numeric MixStatus enum.
 */
package com.brisazo.push.data;

public class MixRecord {
    public String sessionId;

    public String roomId;

    public String authorUid;

    public String mixUserId;

    public MixType mixType;

    public MixStatus status;

    public MixUser user;
}
