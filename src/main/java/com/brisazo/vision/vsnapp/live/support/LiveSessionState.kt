/*
 * Keeps a session's status together with its current and pending mix settings. Any assignment of
 * CLOSE to sessionStatus, directly or through close(), resets both groups to NONE, VIDEO and null.
 */
package com.brisazo.vision.vsnapp.live.support

import com.brisazo.push.data.JoinMixSession
import com.brisazo.push.data.MixStatus
import com.brisazo.push.data.MixType
import com.brisazo.push.data.SessionStatus

class LiveSessionState {
    var sessionStatus: SessionStatus = SessionStatus.CLOSE
        set(value) {
            field = value
            // Runs on every CLOSE assignment, even when the session is already closed.
            if (value == SessionStatus.CLOSE) {
                resetMixState()
                resetPendingMix()
            }
        }

    var sessionId: String? = null
    var mixStatus: MixStatus = MixStatus.NONE
    var mixType: MixType = MixType.VIDEO

    var pendingMixStatus: MixStatus = MixStatus.NONE
    var pendingMixType: MixType = MixType.VIDEO
    var joinedSession: JoinMixSession? = null

    fun close() {
        sessionStatus = SessionStatus.CLOSE
    }

    fun resetMixState() {
        sessionId = null
        mixStatus = MixStatus.NONE
        mixType = MixType.VIDEO
    }

    fun resetPendingMix() {
        pendingMixStatus = MixStatus.NONE
        pendingMixType = MixType.VIDEO
        joinedSession = null
    }

    /**
     * Reads only the pending status: true for any value other than NONE, WAITING and END, whatever
     * mixStatus holds.
     */
    val isMixActive: Boolean
        get() = pendingMixStatus != MixStatus.NONE &&
            pendingMixStatus != MixStatus.WAITING &&
            pendingMixStatus != MixStatus.END
}
