class SoundPlaybackThread extends Thread {
  private final SoundManager soundManager;
  
  SoundPlaybackThread(SoundManager soundManager) {
    this.soundManager = soundManager;
  }
  
  public void run() {
    if ( SoundManager.getSoundTable()[soundManager.currentIndex][2] == 1 )  
      soundManager.startSound(soundManager.currentIndex);
    else {  
      soundManager.loadSound(soundManager.currentIndex);
      soundManager.startSound(soundManager.currentIndex);
    }
  }
}
