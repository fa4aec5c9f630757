/*
 * Drives the game's state machine through its GameCanvas in the emulated phone. Keys go to the
 * canvas as a phone sends them, while gameState, paused and the other static flags are set
 * directly. Each test then waits, within a time limit, for the state and busy flag that the
 * threads it started must reach. The game, its threads and its flags are shared by all tests, so
 * before each test settle waits for any running change to end and resets the flags.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TurnBasedSportTest {
    private static GameCanvas canvas;

    @BeforeClass
    public static void startGame() throws Exception {
        Phone.start();
        canvas = (GameCanvas) Phone.current;
    }

    @Before
    public void settle() throws Exception {
        // A state change left running by the previous test would otherwise change gameState under
        // this one.
        assertTrue(Phone.waitFor(() -> !TurnBasedSport.busy, 5000));
        // inputReady is cleared during a change and set again only on a key release, so a test
        // that pressed without releasing would leave later keys ignored.
        TurnBasedSport.inputReady = true;
        TurnBasedSport.stateHeld = false;
        TurnBasedSport.paused = false;
        Phone.freshSound();
    }

    // A key as a phone sends it: pressed, then released once the state change it asked for ran.
    private static void press(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        // Gives a thread started by the key time to set busy before the wait below reads it.
        Thread.sleep(50);
        assertTrue(Phone.waitFor(() -> !TurnBasedSport.busy, 5000));
        canvas.keyReleased(keyCode);
    }

    private static boolean reaches(int state) throws Exception {
        // Requiring busy to be false as well means the state's preparation has finished, not just
        // begun.
        return Phone.waitFor(() -> TurnBasedSport.gameState == state && !TurnBasedSport.busy, 5000);
    }

    @Test
    public void startShowsTheSplashOnTheCanvasAndRunsTheRenderLoop() {
        assertEquals(30, Phone.stateAtStart);
        assertNotNull(canvas);
        assertTrue(GameCanvas.running);
        assertTrue(GameCanvas.renderThread.isAlive());
    }

    @Test
    public void splashMovesOnToTheMenuAfterThreeSeconds() throws Exception {
        Phone.game.setGameState(30);
        // At 2.5 s the splash still shows, and reaches gives up to 5 s more, so the move to the
        // menu must come between 2.5 s and 7.5 s after the splash starts.
        Thread.sleep(2500);
        assertEquals(30, TurnBasedSport.gameState);
        assertTrue(reaches(31));
    }

    @Test
    public void keyOnTheSplashSkipsItAndHoldsTheTimer() throws Exception {
        Phone.game.setGameState(30);
        press(Canvas.KEY_NUM1);
        assertTrue(TurnBasedSport.stateHeld);
        assertTrue(reaches(31));
        // At 3.2 s after the skip, past the splash timer, the menu must still show, because
        // stateHeld keeps that timer from moving the game on.
        Thread.sleep(3200);
        assertEquals(31, TurnBasedSport.gameState);
    }

    @Test
    public void keyOnTheMenuStartsTheMatchThroughTurnActionThread() throws Exception {
        TurnBasedSport.gameState = 31;
        // At the menu hideNotify must not pause, as paused is checked to be false once the match
        // starts.
        canvas.hideNotify();
        // TurnActionThread stops the sounds while it prepares the match: a sound slot that is
        // otherwise empty sees what the game is then.
        final boolean[] whilePreparing = new boolean[2];
        // Every Player call on this object returns null and records busy and inputReady at that
        // moment.
        TurnBasedSport.soundPlayer.players[14] = Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class[] {Player.class}, (proxy, method, args) -> {
                    whilePreparing[0] = TurnBasedSport.busy;
                    whilePreparing[1] = TurnBasedSport.inputReady;
                    return null;
                });
        canvas.keyPressed(Canvas.KEY_NUM1);
        assertTrue(reaches(102));
        TurnBasedSport.soundPlayer.players[14] = null;
        // The sounds were stopped while busy was set and input was blocked.
        assertTrue(whilePreparing[0]);
        assertFalse(whilePreparing[1]);
        assertFalse(TurnBasedSport.paused);
        // The key was never released, so inputReady is still false and this second press is
        // ignored.
        canvas.keyPressed(Canvas.KEY_NUM1);
        assertFalse(TurnBasedSport.paused);
        canvas.keyReleased(Canvas.KEY_NUM1);
        // With the key released but busy set, a press is still ignored. Only when both flags are
        // clear does the next press pause.
        TurnBasedSport.setBusy(true);
        canvas.keyPressed(Canvas.KEY_NUM1);
        TurnBasedSport.setBusy(false);
        assertFalse(TurnBasedSport.paused);
        canvas.keyPressed(Canvas.KEY_NUM1);
        assertTrue(TurnBasedSport.paused);
    }

    @Test
    public void keyOrHideNotifyPausesTheMatch() throws Exception {
        TurnBasedSport.gameState = 102;
        press(Canvas.KEY_NUM1);
        assertTrue(reaches(101));
        // State and pause are reset, so reaching 101 can only come from hideNotify followed by
        // update.
        TurnBasedSport.paused = false;
        TurnBasedSport.gameState = 102;
        canvas.hideNotify();
        assertTrue(reaches(101));
    }

    @Test
    public void fiveResumesThePausedMatch() throws Exception {
        TurnBasedSport.paused = true;
        TurnBasedSport.gameState = 101;
        press(Canvas.KEY_NUM5);
        assertTrue(reaches(102));
        assertFalse(TurnBasedSport.paused);
        // Resuming starts one of the match pieces, picked at random from 2 to 4.
        assertTrue(Phone.started(2) || Phone.started(3) || Phone.started(4));
        // update turns 102 into 101 while paused is set, so still being in 102 after 300 ms shows
        // that resuming cleared paused.
        Thread.sleep(300);
        assertEquals(102, TurnBasedSport.gameState);
    }

    @Test
    public void otherKeyLeavesThePausedMatchForTheMenu() throws Exception {
        TurnBasedSport.paused = true;
        TurnBasedSport.gameState = 101;
        // Match music is playing, so going to the menu must stop piece 2 and start piece 1.
        TurnBasedSport.soundPlayer.play(2);
        press(Canvas.KEY_NUM1);
        assertTrue(reaches(31));
        assertTrue(Phone.started(1));
        assertFalse(Phone.started(2));
    }
}
