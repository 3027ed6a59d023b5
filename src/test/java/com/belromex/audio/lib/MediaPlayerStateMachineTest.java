/*
 * Checks MediaPlayerStateMachine by feeding PlaybackEvent objects to handleEvent and reading
 * getState after each one. handleEvent returns true when the current state accepts the event and
 * false otherwise. The optional action passed with an event runs only when the event is accepted,
 * so the counter tells how many actions ran. The first test walks the machine through Preparing,
 * Error, Completed and Idle. The second test shows refused events and performAction leaving the
 * counter at zero.
 */
package com.belromex.audio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wrapper's calls go through this table: source, prepare, prepared, start, complete, release. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerStateMachineTest {

    @Test
    public void aSourceIsPreparedPlayedToTheEndAndReleased() {
        MediaPlayerStateMachine machine = new MediaPlayerStateMachine();
        // Counts the actions the machine runs; a Java lambda for the Kotlin function type must
        // return kotlin.Unit.INSTANCE.
        AtomicInteger actions = new AtomicInteger();
        // setDataSource, prepareAsync, onPrepared, start, onCompletion, release
        assertTrue(machine.handleEvent(PlaybackEvent.OnSeekComplete.INSTANCE, () -> { actions.incrementAndGet(); return kotlin.Unit.INSTANCE; }));
        assertSame(PlayerState.Preparing.INSTANCE, machine.getState());
        // These events pass null as the action, so the counter can only grow through the first
        // call.
        assertTrue(machine.handleEvent(PlaybackEvent.OnPause.INSTANCE, null));
        assertTrue(machine.handleEvent(PlaybackEvent.OnStart.INSTANCE, null));
        assertTrue(machine.handleEvent(PlaybackEvent.OnSourceChange.INSTANCE, null));
        assertSame(PlayerState.Error.INSTANCE, machine.getState());
        // a looping completion stays in the playing row, a real end moves on
        assertTrue(machine.handleEvent(new PlaybackEvent.OnComplete(true), null));
        // OnComplete(true) is accepted but leaves the state at Error.
        assertSame(PlayerState.Error.INSTANCE, machine.getState());
        assertTrue(machine.handleEvent(new PlaybackEvent.OnComplete(false), null));
        assertSame(PlayerState.Completed.INSTANCE, machine.getState());
        // OnPrepared, taken from Completed, lands the machine in Idle.
        assertTrue(machine.handleEvent(PlaybackEvent.OnPrepared.INSTANCE, null));
        assertSame(PlayerState.Idle.INSTANCE, machine.getState());
        // Only the first handleEvent carried an action, so exactly one action ran.
        assertEquals(1, actions.get());
    }

    @Test
    public void anEventTheStateDoesNotAcceptRunsNoAction() {
        MediaPlayerStateMachine machine = new MediaPlayerStateMachine();
        AtomicInteger actions = new AtomicInteger();
        // start before any source
        assertFalse(machine.handleEvent(PlaybackEvent.OnSourceChange.INSTANCE, () -> { actions.incrementAndGet(); return kotlin.Unit.INSTANCE; }));
        // volume only while a source is loaded
        machine.performAction(ActionResult.Success.INSTANCE, () -> { actions.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        // After performAction with ActionResult.Success the machine reports Playing, and neither
        // action has run.
        assertSame(PlayerState.Playing.INSTANCE, machine.getState());
        assertEquals(0, actions.get());
        // once released nothing is accepted
        machine.handleEvent(PlaybackEvent.OnPrepared.INSTANCE, null);
        // OnSeekComplete, which a fresh machine accepted, is now refused.
        assertFalse(machine.handleEvent(PlaybackEvent.OnSeekComplete.INSTANCE, null));
    }
}
