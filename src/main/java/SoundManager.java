/**
 * Plays short .ott resources through the Nokia Sound API, driven by a static table whose rows are
 * found by the id in column 0. The sounds array runs parallel to the table rows and is created by
 * preloadSounds in the constructor, so every other method relies on it existing. playSound stops
 * and releases what is loaded, then loads and starts the chosen row either inline or on a
 * SoundPlaybackThread. startSound shares lastPlayedIndex to gate overlapping playback.
 */
final class SoundManager {

        // Columns: id, resource number, preload flag, keep after play, sound type,
        // repeat count, unused, play in own thread, priority
        private static byte[][] soundTable = new byte[][] {
            {0, 20, 0, 1, 0, 0, 0, 1, 0},
            {10, 10, 0, 1, 0, 0, 0, 1, 0},
            {11, 11, 0, 1, 0, 0, 0, 1, 0},
            {12, 12, 0, 1, 0, 0, 0, 1, 0},
            {13, 13, 0, 1, 0, 0, 0, 1, 0},
            {14, 14, 0, 1, 0, 0, 0, 1, 0},
            {15, 15, 0, 1, 0, 0, 0, 1, 0},
            {16, 16, 0, 1, 0, 0, 0, 1, 0},
            {17, 17, 0, 1, 0, 0, 0, 1, 0},
            {18, 18, 0, 1, 0, 0, 0, 1, 0},
            {19, 19, 0, 1, 0, 0, 0, 1, 0},
            {20, 20, 0, 1, 0, 0, 0, 1, 0}
        };
   
	/**
	 * An entry is null until its row is loaded, and again after release or after a single-use
	 * play.
	 */
	Object[] sounds;
	int currentIndex ;
	/**
	 * This starts at 0, so the first startSound checks row 0.
	 */
	private int  lastPlayedIndex;
        
	
	public  void preloadSounds() {
		sounds = new Object[soundTable.length];
		for (int i = 0; i < soundTable.length; i++)
			if ( soundTable[i][2] == 1 )
				loadSound(i);
	}
	

	
	
	public void playSound(int soundId) {
		
                // An unknown id returns here, before anything is stopped.
                currentIndex = findIndex( soundId );
                if ( currentIndex < 0 ) return;
		
		for ( int j = 0; j < sounds.length; j++) {
		  // Sounds whose priority in column 8 is at or below the requested one are stopped first.
		  if (soundTable[j][8] <= soundTable[currentIndex][8])stopAt(j);
		}	
		
       
		// Every slot is then stopped and released, whatever its priority.
		for (int j = 0; j < sounds.length; j++) {
                    stopAt(j);
                    if (sounds[j] != null) {
                     ((com.nokia.mid.sound.Sound)sounds[j]).release();
                     sounds[j] = null;
                    }
                }
		
                
                // Column 7 sends loading and playing to a separate thread; otherwise a row not
                // flagged for preload is loaded here before it starts.
                if  ( soundTable[currentIndex][7] == 1 ) 
                {
                   new SoundPlaybackThread(this, currentIndex).start();
                }
                else if ( soundTable[currentIndex][2] == 1 )  startSound(currentIndex);
                else {  loadSound(currentIndex);
                        startSound(currentIndex);
                }
	}

	public void stopSound(int soundId) {
		
		int index = findIndex(soundId);
		if ( index < 0 ) return;
		stopAt(index);
	}

	public  void stopAll() {
	
		// Stops run from the last row to the first; only type-0 rows react.
		for (int i = sounds.length-1; i >= 0; i--)
			stopAt(i);
	}

	private void stopAt(int index) {
		
		switch (soundTable[index][4]) {
               case 0:
                    if (sounds[index] != null)
                    ((com.nokia.mid.sound.Sound)sounds[index]).stop();
                    break;
               }
	}

	void loadSound(int index) {
	
            // Returns at once when the row is already loaded, so repeated calls don't read the
            // resource again.
            if ( sounds[index] != null) return;
            java.io.InputStream is = null; 
	
		switch (soundTable[index][4]) {
		case 0:
	      	
			is = this.getClass().getResourceAsStream("/"+soundTable[index][1]+".ott");
                        if (is != null) {
                         try {
                              byte data[] = new byte[1000];
                              // A single read fills at most 1000 bytes and may return fewer.
                              is.read(data);
                              is.close();
                              com.nokia.mid.sound.Sound s = new  com.nokia.mid.sound.Sound(data, 1);	            
                              s.init(data, 1);
                              if (s != null)  sounds[index] = s ;
                           
                         }
                         catch (Exception ex) {                  
                         }
                        }
                        // The stream is closed again in any case, and any exception here is
                        // ignored.
                        try {
                              is.close();
                             
                         }
                         catch (Exception ex) {                	             		   	
                         }
			break;
                      
		}	

	}

void startSound(int index) {
		
		switch (soundTable[index][4]) 
		{
		     
                   case 0:
                    if ((sounds[index] != null) ) {
			
                        // A sound plays only when its state is 1 and the last played slot is empty
                        // or its state is not 0.
                        if ( ((com.nokia.mid.sound.Sound)sounds[index]).getState() == 1) {  
                          
                         if (sounds[lastPlayedIndex] == null || ((com.nokia.mid.sound.Sound)sounds[lastPlayedIndex]).getState() != 0) {
                          
                          // A negative repeat count in column 5 plays with 0; otherwise the count
                          // plus one is passed, so 0 gives play(1).
                          if (soundTable[index][5] < 0) ((com.nokia.mid.sound.Sound)sounds[index]).play(0);
                          else ((com.nokia.mid.sound.Sound)sounds[index]).play(soundTable[index][5] + 1);
                          lastPlayedIndex = index;
                         
                         }
                        }
                      
                      // When column 3 is 0 the reference is dropped, so the next play has to load
                      // the sound again.
                      if (soundTable[index][3] == 0 )  sounds[index] = null;
                     }
                     break;
             }
        }
     
		
	

	private int findIndex(int soundId) {
		
		for (int j = 0; j < soundTable.length; j++) {
			// The first row with a matching id wins; -1 means no row has it.
			if (soundTable[j][0] == soundId)
				return j;
		}
		return -1;
    }
	
    public SoundManager() {
    	
    	preloadSounds();
    }
	
	static byte[][] getSoundTable() { return soundTable; }
    
}
