/*
 * Gates player operations with a state machine over PlayerState that starts in Playing, with both
 * methods synchronized on the instance. handleEvent first tries OnPrepared, OnError and
 * OnBuffering, which from any state but Idle move straight to Idle, Paused or Playing. Any other
 * event goes through a per-state table. performAction only checks the current state and changes
 * nothing. Each runs its callback inside the lock, and only when its check passes.
 */
package com.belromex.audio.lib

import com.belromex.audio.lib.PlayerState.*

class MediaPlayerStateMachine() {

    // Both methods read and write this under the instance lock; assigning it directly bypasses
    // every check.
    var state: PlayerState = Playing

    // True only when state is Idle; handleEvent refuses every event there, so Idle is never left
    // through it.
    private fun isInitialized(): Boolean = state == Idle

    // Runs afterAction only when state is none of Idle, Playing and Paused, whichever action is
    // passed. For example, it runs in Buffering but not in the initial Playing.
    fun performAction(action: ActionResult, afterAction: () -> Unit) {
        synchronized(this) {
            // Every action is gated by the current state only
            val result = when (action) {
                ActionResult.Success,
                ActionResult.Pending,
                ActionResult.Failure -> !isInitialized() && state != Playing && state != Paused
            }

            Logger.debug("MediaPlayerStateMachine", "action: $result; state:${state::class.java.simpleName}")

            if (result) {
                afterAction()
            }
        }
    }

    fun handleEvent(event: PlaybackEvent, afterAction: (() -> Unit)? = null): Boolean =
        synchronized(this) {
            Logger.debug(
                "MediaPlayerStateMachine",
                "transitionRequest -> event:${event::class.java.simpleName}, currentState:${state::class.java.simpleName}"
            )
            // These three events take precedence over the table. For example, OnBuffering in
            // Stopped sets Playing and returns true without reaching the Stopped row.
            var success = when (event) {
                is PlaybackEvent.OnPrepared -> {
                    (!isInitialized()).also { if (it) state = Idle }
                }
                is PlaybackEvent.OnError -> {
                    (!isInitialized()).also { if (it) state = Paused }
                }
                is PlaybackEvent.OnBuffering -> {
                    (!isInitialized()).also { if (it) state = Playing }
                }
                else -> false
            }
            //   @formatter:off
            if (!success) {
                // Each row lists the only events that state accepts; any other event leaves state
                // unchanged and returns false. From Playing, OnSeekComplete, OnPause, OnStart and
                // OnRelease step through Preparing, Stopped, Released and Buffering.
                success = when (state) {
                    Idle -> {
                        false
                    }
                    Preparing -> when (event) {
                        is PlaybackEvent.OnPause -> true.also { state = Stopped }
                        else -> false
                    }
                    Stopped -> when (event) {
                        is PlaybackEvent.OnStart -> true.also { state = Released }
                        else -> false
                    }
                    Released -> when (event) {
                        is PlaybackEvent.OnRelease -> true.also { state = Buffering }
                        is PlaybackEvent.OnSourceChange -> true.also { state = Error }
                        else -> false
                    }
                    // OnComplete keeps Error when isLooping is true, else moves to Completed;
                    // OnStop moves to Seeking.
                    Error -> when (event) {
                        is PlaybackEvent.OnRelease -> true.also { state = Buffering }
                        is PlaybackEvent.OnSourceChange -> true.also { state = Error }
                        is PlaybackEvent.OnComplete -> true.also { state = if (event.isLooping) Error else Completed }
                        is PlaybackEvent.OnStop -> true.also { state = Seeking }
                        else -> false
                    }
                    Buffering -> when (event) {
                        is PlaybackEvent.OnPause -> true.also { state = Stopped }
                        is PlaybackEvent.OnRelease -> true.also { state = Buffering }
                        else -> false
                    }
                    Seeking -> when (event) {
                        is PlaybackEvent.OnStop -> true.also { state = Seeking }
                        is PlaybackEvent.OnSourceChange -> true.also { state = Error }
                        is PlaybackEvent.OnRelease -> true.also { state = Buffering }
                        else -> false
                    }
                    Completed -> when (event) {
                        is PlaybackEvent.OnSourceChange -> true.also { state = Error }
                        is PlaybackEvent.OnRelease -> true.also { state = Buffering }
                        else -> false
                    }
                    Playing -> when (event) {
                        is PlaybackEvent.OnSeekComplete -> true.also { state = Preparing }
                        else -> false
                    }
                    // Paused accepts no row event; only the three events above leave it.
                    Paused -> when (event) {
                        else -> false
                    }
                }
            }
            //   @formatter:on
            if (success) {
                // Runs while still holding the lock and after state has changed, so it sees the
                // new state.
                afterAction?.invoke();
                Logger.debug("MediaPlayerStateMachine", "transitionSuccess <- toState:${state::class.java.simpleName}")
            } else {
                Logger.debug("MediaPlayerStateMachine", "transitionFailed <-")
            }
            return success
        }
}
