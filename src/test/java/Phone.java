import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game once, as the phone does, in MicroEmulator's Headless phone, and waits for its
// splash to end.
final class Phone {
    static TurnBasedSport game;
    static Displayable current;
    static int stateAtStart;

    static synchronized void start() throws Exception {
        if (game != null) return;
        Headless.main(new String[] {"--appclassloader", "system", "TurnBasedSport"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof TurnBasedSport, 10000);
        game = (TurnBasedSport) MIDletBridge.getCurrentMIDlet();
        stateAtStart = TurnBasedSport.gameState;
        waitFor(() -> TurnBasedSport.gameState == 31 && !TurnBasedSport.busy, 10000);
        current = Display.getDisplay(game).getCurrent();
    }

    // Stops every sound and gives each a new player, with the music on: MicroEmulator closes a
    // player at the end of its piece.
    static void freshSound() {
        TurnBasedSport.soundPlayer.stopAll();
        TurnBasedSport.soundPlayer.preloadAll();
        TurnBasedSport.settings[2] = 2;
    }

    // Ids 1 to 4 are the MIDI pieces, at the same indexes.
    static boolean started(int soundid) {
        Object player = TurnBasedSport.soundPlayer.players[soundid];
        return player != null && ((Player) player).getState() == Player.STARTED;
    }

    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(10);
        }
        return true;
    }
}
