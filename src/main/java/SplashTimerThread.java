/**
 * Waits three seconds, then moves gameState up by one unless stateHeld is set; an interrupt during
 * the wait skips the advance.
 */
class SplashTimerThread extends Thread {
    private final TurnBasedSport game;
    
    SplashTimerThread(TurnBasedSport game) {
        this.game = game;
    }
    
    public void run() {
        try {
            Thread.sleep(3000);
            if (!TurnBasedSport.stateHeld) {
                game.setGameState(TurnBasedSport.gameState + 1);
            }
        } catch (InterruptedException e) {
        }
    }
}
