import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Each sound has one slot in players, at the same array index as its row in soundTable. play and
 * stop take sound ids; the private helpers take array indexes.
 */
final class SoundPlayer implements PlayerListener {
    // this array defines all sounds used in this game.
    // the first field in each entry is the sound id.
    // the second field is the sound file name (without the extension).
    // the third field indicates whether the sound has to be preloaded.
    // the fourth field indicates whether the player is kept after it was started.
    // the fifth field indicates sound type (6 = MIDI, 7 = iMelody, 10 = AMR).
    // the sixth field is the number of extra loops (negative loops forever).
	// the 9th field is used in the sound manager to determine the priority of the sound.
    private static byte[][] soundTable = {
        {0, 20, 0, 1, 10, 0, 0, 0, 0},
        {1, 0, 0, 1, 6, 0, 0, 0, 0},
        {2, 1, 0, 1, 6, 0, 0, 0, 0},
        {3, 2, 0, 1, 6, 0, 0, 0, 0},
        {4, 3, 0, 1, 6, 0, 0, 0, 0},
		{10, 10, 0, 1, 10, 0, 0, 0, 0},
		{11, 11, 0, 1, 10, 0, 0, 0, 0},
		{12, 12, 0, 1, 10, 0, 0, 0, 0},
		{13, 13, 0, 1, 10, 0, 0, 0, 0},
		{14, 14, 0, 1, 10, 0, 0, 0, 0},
		{15, 15, 0, 1, 10, 0, 0, 0, 0},
		{16, 16, 0, 1, 10, 0, 0, 0, 0},
		{17, 17, 0, 1, 10, 0, 0, 0, 0},
		{18, 18, 0, 1, 10, 0, 0, 0, 0},
		{19, 19, 0, 1, 10, 0, 0, 0, 0},
    };
    
    Object[] players;
    
    private int currentIndex;
    private int playingIndex;
    
    public SoundPlayer() {
		preloadAll();
	}
    
    public void preloadAll() {
        players = new Object[soundTable.length];
        for (int i = 0; i < soundTable.length; i++) {
            if (soundTable[i][2] == 1) {
                loadPlayer(i); // preload
            }
        }
    }
    
    public int nextSound = 2;
    // play a sound.
    public void play(int soundid) {
        // find actual array index.
        currentIndex = indexOf(soundid);
        if (currentIndex < 0) return;
        // stop every sound whose priority is not above the new one.
        for (int i = 0; i < players.length; i++) {
            // Every row has priority 0, so this condition holds for every row.
            if (soundTable[i][8] <= soundTable[currentIndex][8]) {
                stopPlayer(i);
            }
        }
        // play the sound.
        if (soundTable[currentIndex][2] == 1) {
            // preloaded
            startPlayer(currentIndex);
        } else {
            // not preloaded
            loadPlayer(currentIndex);
            startPlayer(currentIndex);
        }
    }
    
    public void stop(int soundid) {
        // find actual array index.
        int index = indexOf(soundid);
        if (index < 0) return;
        // stop the player by using index.
        stopPlayer(index);
    }
    
    public void stopAll() {
        for (int i = soundTable.length; --i >= 0;) {
            stopPlayer(i);
        }
    }
    
    private void stopPlayer(int index) {
        switch (soundTable[index][4]) {
            case 6:
            case 7:
            case 10:
                if (players[index] != null) {
                    Player p = (Player) players[index];
                    try {
                        p.stop();
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }
    
    // load one sound player using the given index.
    private void loadPlayer(int index) {
	// A slot is filled only once and then reused. It is refilled only after startPlayer clears it
	// for a sound that is not kept.
	if (players[index] != null) return;
        
        String type = null, ext = null;
        switch (soundTable[index][4]) {
            case 6:
                type = "audio/midi";
                ext = ".mid";
                break;
            case 7:
                type = "audio/imelody";
                ext = ".iml";
                break;
            case 10:
                type = "audio/amr";
                ext = ".amr";
                break;
            default:
                break;
        }
        
        if (players[index] == null && type != null && ext != null) {
            // create a new player
            InputStream in = null;
            
            try {
                in = getClass().getResourceAsStream("/" + soundTable[index][1] + ext);
            } catch (Exception e) {           
            }
            
            try {
                // If creation or prefetch throws, the exception is swallowed. A slot left null is
                // skipped by later start and stop calls.
                players[index] = Manager.createPlayer(in, type);
                if (players[index] != null) {
                    ((Player) players[index]).prefetch();
                    // Only indexes 0 to 4 (ids 0 to 4) get this listener, so only those sounds
                    // chain into the next one from playerUpdate.
                    if (index <= 4) {
                        ((Player) players[index]).addPlayerListener(this);
                    }
                }
            } catch (Exception e) {               
            }
        }
    }
    
    // the player MUST already be loaded!
    private void startPlayer(int index) {
        // start playback
        switch (soundTable[index][4]) {
            case 6:
            case 7:
            case 10:
                if (players[index] != null) {
                    Player player = (Player) players[index];
                    if (player.getState() == Player.PREFETCHED) {
                        // only start when the last started sound is not playing any more
                        if (players[playingIndex] == null || ((Player) players[playingIndex]).getState() != Player.STARTED) {
                            if (soundTable[index][5] < 0) {
                                player.setLoopCount(-1);
                            } else {
                                // The table holds extra loops, but setLoopCount wants total plays.
                                // 0 becomes 1 (play once) and 2 becomes 3.
                                player.setLoopCount(soundTable[index][5]+1);
                            }
                            try {
                                VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
                                if ("audio/midi".equals(player.getContentType())) {
									// MIDI plays at a lower level than the other types.
									volume.setLevel(70);
								} else {
									volume.setLevel(90);
								}
                                try {
									// Rewinds a reused player so it starts from the beginning. A
									// device that refuses just plays from the current position.
									player.setMediaTime(0);
								} catch (Exception e) {}
                                player.start();
                                // Recorded only after start succeeds, so a failed start leaves the
                                // previous sound as the one to wait for.
                                playingIndex = index;
                            } catch (Exception e) {                                
                            }
                            // Runs even if starting threw. With every keep field set to 1, this
                            // never clears a slot.
                            if (soundTable[index][3] == 0) {
                                // not kept, then deallocate the player.
                                players[index] = null;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    
    // given a soundid, find the array index.
    private int indexOf(int soundid) {
        for (int i = 0; i < soundTable.length; i++) {
            if (soundTable[i][0] == soundid) {
                return i;
            }
        }
        return -1;
    }
    
    public void playerUpdate(Player player, String event, Object data) {
        // Every callback is ignored unless settings[2] is 2, the same check GameCanvas.showNotify
        // uses before playing music.
        if (TurnBasedSport.settings[2] == 2) {
            if (event.equals(PlayerListener.END_OF_MEDIA)) {
				try {
					player.stop();
					nextSound = TurnBasedSport.randomInt(2, 4);
					// State 101 and a paused game end the chain. States from 100 up pick
					// randomInt(2, 4), and lower states repeat id 1.
					if (TurnBasedSport.gameState >= 100 && TurnBasedSport.gameState != 101 && !TurnBasedSport.paused) {
						play(nextSound);
					} else if (TurnBasedSport.gameState < 100 && TurnBasedSport.gameState != 101 && !TurnBasedSport.paused) {
						play(1);
					}
				} catch (Exception e) {}
                
            } else if (event.equals(PlayerListener.STOPPED) || event.equals(PlayerListener.ERROR)) {
                try {
                    player.stop();
                } catch (Exception e) {}
            }
        }
    }
}
