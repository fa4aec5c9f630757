/**
 * Loads a table row's sound if its preload flag isn't set, then starts it, all on this thread, so
 * playSound returns without waiting.
 */
class SoundPlaybackThread extends Thread {
  private final SoundManager soundManager;
  private final int index;
  
  SoundPlaybackThread(SoundManager soundManager, int index) {
    this.soundManager = soundManager;
    this.index = index;
  }
  
  public void run() {
    if ( SoundManager.getSoundTable()[index][2] == 1 )  
      soundManager.startSound(index);
    else {  
      soundManager.loadSound(index);
      soundManager.startSound(index);
    }
  }
}
