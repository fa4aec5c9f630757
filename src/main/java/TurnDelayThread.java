// Waits three seconds, then moves the game on to the next state unless it is held
class TurnDelayThread extends Thread {
    private final TurnBasedSport game;

    TurnDelayThread(TurnBasedSport game) {
        this.game = game;
    }

    public void run() {
        try {
            Thread.sleep(3000);
            // An interrupt during the sleep lands in the empty catch, so the state is then never
            // advanced.
            if (!TurnBasedSport.stateHeld) {
                game.setGameState(TurnBasedSport.gameState + 1);
            }
        } catch (InterruptedException ie) {
        }
    }
}
