class GameUpdateThread extends Thread {
    private final TurnBasedSport game;
    
    GameUpdateThread(TurnBasedSport game) {
        this.game = game;
    }
    
    public void run() {
        TurnBasedSport.setBusy(true);
        TurnBasedSport.stateChangeRequested = false;
        switch (TurnBasedSport.requestedState) {
            case 31:
                game.prepareState(TurnBasedSport.requestedState);
                break;
            case 102:
                game.prepareState(TurnBasedSport.requestedState);
                TurnBasedSport.resetGame();
                TurnBasedSport.paused = false;
                break;
        }
        game.enterState(TurnBasedSport.requestedState);
        TurnBasedSport.setBusy(false);
    }
}
