// Runs the pending state change while the game is marked busy
class TurnActionThread extends Thread {
    private final TurnBasedSport game;

    TurnActionThread(TurnBasedSport game) {
        this.game = game;
    }

    public void run() {
        TurnBasedSport.setBusy(true);
        TurnBasedSport.inputReady = false;
        // Only states 31 and 102 get prepareState first; any other nextState goes straight to
        // setGameState.
        switch (TurnBasedSport.nextState) {
            case 31:
                game.prepareState(TurnBasedSport.nextState);
                break;
            // State 102 also restores the game and clears paused, both after prepareState.
            case 102:
                game.prepareState(TurnBasedSport.nextState);
                TurnBasedSport.restoreGame();
                TurnBasedSport.paused = false;
                break;
        }
        // Uses nextState as read now, so the state set is the one just prepared.
        game.setGameState(TurnBasedSport.nextState);
        TurnBasedSport.setBusy(false);
    }
}
