/**
 * Carries out a state change on its own thread. It marks the game busy and blocks input, then
 * prepares state 31 or 102 (102 also restores the saved game and unpauses). Any other nextState
 * goes straight to setGameState, and busy is cleared afterwards.
 */
class GameUpdateThread extends Thread {
    private final TurnBasedSport game;
    
    GameUpdateThread(TurnBasedSport game) {
        this.game = game;
    }
    
    public void run() {
        TurnBasedSport.setBusy(true);
        TurnBasedSport.inputReady = false;
        switch (TurnBasedSport.nextState) {
            case 31:
                game.prepareState(TurnBasedSport.nextState);
                break;
            case 102:
                game.prepareState(TurnBasedSport.nextState);
                TurnBasedSport.restoreGame();
                TurnBasedSport.paused = false;
                break;
        }
        game.setGameState(TurnBasedSport.nextState);
        TurnBasedSport.setBusy(false);
    }
}
