import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// The MIDlet that the phone starts, and the game. States below 100 are the front end, from 100 up
// the match.
public class TurnBasedSport extends MIDlet {
    // 30 splash, 31 menu, 102 the match, 101 the paused match.
    public static int gameState;
    // The state that TurnActionThread prepares and enters.
    public static int nextState;
    // Set when the splash is skipped, so TurnDelayThread does not move the game on.
    public static boolean stateHeld;
    // Cleared while a state change runs, set again when a key is released.
    public static boolean inputReady = true;
    public static boolean paused;
    // [2] is the music setting: 2 is on.
    public static byte[] settings = {0, 0, 2};
    static SoundPlayer soundPlayer;
    static boolean busy;
    private static final Random random = new Random();
    private GameCanvas canvas;

    public void startApp() {
        soundPlayer = new SoundPlayer();
        canvas = new GameCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
        setGameState(30);
        GameCanvas.renderThread = new Thread(canvas);
        GameCanvas.renderThread.start();
    }

    public void pauseApp() {
        paused = true;
    }

    public void destroyApp(boolean unconditional) {
        GameCanvas.running = false;
        soundPlayer.stopAll();
    }

    public static void setBusy(boolean isBusy) {
        busy = isBusy;
    }

    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public void setGameState(int state) {
        gameState = state;
        if (state == 30) {
            new TurnDelayThread(this).start();
        }
    }

    // A state that needs preparation (31 and 102) is entered through TurnActionThread.
    void requestState(int state) {
        nextState = state;
        new TurnActionThread(this).start();
    }

    public void prepareState(int state) {
        soundPlayer.stopAll();
        if (state == 31 && settings[2] == 2) {
            soundPlayer.play(1);
        }
    }

    public static void restoreGame() {
        if (settings[2] == 2) {
            soundPlayer.play(randomInt(2, 4));
        }
    }

    public void update() {
        if (paused && gameState == 102) {
            gameState = 101;
        }
    }

    public void keyPressed(int keyCode) {
        if (busy || !inputReady) return;
        switch (gameState) {
            case 30:
                stateHeld = true;
                setGameState(31);
                break;
            case 31:
                requestState(102);
                break;
            case 102:
                paused = true;
                break;
            case 101:
                requestState(keyCode == -5 || keyCode == Canvas.KEY_NUM5 ? 102 : 31);
                break;
        }
    }

    public void keyReleased(int keyCode) {
        inputReady = true;
    }

    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    public void paint(Graphics g) {
        int width = canvas.getWidth();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, canvas.getHeight());
        String[] lines;
        if (busy) {
            lines = new String[] {"Loading"};
        } else if (gameState == 30) {
            lines = new String[] {"Turn-Based Sport"};
        } else if (gameState == 31) {
            lines = new String[] {"Press any key", "to play"};
        } else if (gameState == 101) {
            lines = new String[] {"Paused", "5: resume", "Other key: menu"};
        } else {
            lines = new String[] {"Match", "Any key: pause"};
        }
        g.setColor(0xFFFFFF);
        int lineHeight = Font.getDefaultFont().getHeight();
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], width / 2, canvas.getHeight() / 3 + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
