/*
 * Tests the game's SoundPlayer in the emulated phone, which Phone starts once for the whole class.
 * Before each test the players are replaced, the music is turned on and pause is cleared. A test
 * then plays ids through play, or fakes the end of a piece by stopping a player and sending
 * END_OF_MEDIA to playerUpdate, and reads which players are started. The tests expect the piece
 * that follows an end to depend on gameState, paused and settings[2], which they set directly.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SoundPlayerTest {
    private static SoundPlayer sound;

    @BeforeClass
    public static void startGame() throws Exception {
        Phone.start();
        sound = TurnBasedSport.soundPlayer;
    }

    @Before
    public void freshPlayers() {
        Phone.freshSound();
        // paused is static and shared with the game, and the end-of-media tests depend on it, so a
        // value left by another test is cleared.
        TurnBasedSport.paused = false;
    }

    /**
     * Ids 1 to 4 are the MIDI pieces, so any music at all shows up here.
     */
    private static boolean musicPlays() {
        return Phone.started(1) || Phone.started(2) || Phone.started(3) || Phone.started(4);
    }

    // As a phone does at the end of a piece: the player stops, ready to start again, and then
    // tells its listener.
    private static void endOfMedia(int soundid) throws Exception {
        sound.play(soundid);
        Player player = (Player) sound.players[soundid];
        player.stop();
        // For END_OF_MEDIA a Player passes its media time as a Long in the event data, so the same
        // is sent here.
        sound.playerUpdate(player, PlayerListener.END_OF_MEDIA, new Long(player.getMediaTime()));
    }

    @Test
    public void playStartsItsPlayerAndStopsTheOnesThatWerePlaying() throws Exception {
        // Id 19 (index 14) is an AMR sound, which MicroEmulator does not play: a MIDI player
        // stands in its slot.
        Player other = Manager.createPlayer(getClass().getResourceAsStream("/0.mid"), "audio/midi");
        other.prefetch();
        other.start();
        sound.players[14] = other;
        // Playing 2 and then 1 checks that the second play stops the first. The player at index 14
        // must be stopped too, and a started player that is stopped goes back to PREFETCHED.
        sound.play(2);
        sound.play(1);
        assertTrue(Phone.started(1));
        assertFalse(Phone.started(2));
        assertEquals(Player.PREFETCHED, other.getState());
    }

    @Test
    public void aPiecePlaysForItsLengthAndEnds() throws Exception {
        sound.play(1);
        // The piece still plays after one second and must end by itself within three more, so
        // piece 1 is expected to last between one and about four seconds.
        Thread.sleep(1000);
        assertTrue(Phone.started(1));
        assertTrue(Phone.waitFor(() -> !Phone.started(1), 3000));
    }

    @Test
    public void endOfMediaRepeatsTheMenuMusicAndPicksTheMatchMusic() throws Exception {
        // In the menu state the same piece starts again. In the match state (102) one of pieces 2
        // to 4 follows, picked at random, so any of them passes.
        TurnBasedSport.gameState = 31;
        endOfMedia(1);
        assertTrue(Phone.started(1));
        TurnBasedSport.gameState = 102;
        endOfMedia(1);
        assertTrue(Phone.started(2) || Phone.started(3) || Phone.started(4));
    }

    @Test
    public void endOfMediaPlaysNothingWhenPausedOrWithTheMusicOff() throws Exception {
        // 101 is the paused match.
        TurnBasedSport.gameState = 101;
        endOfMedia(1);
        assertFalse(musicPlays());
        TurnBasedSport.gameState = 31;
        TurnBasedSport.paused = true;
        endOfMedia(1);
        assertFalse(musicPlays());
        TurnBasedSport.paused = false;
        // Only 2 means music on, so 0 turns it off.
        TurnBasedSport.settings[2] = 0;
        endOfMedia(1);
        assertFalse(musicPlays());
    }

    @Test
    public void showNotifyPlaysTheMenuMusic() {
        ((GameCanvas) Phone.current).showNotify();
        assertTrue(Phone.started(1));
    }
}
