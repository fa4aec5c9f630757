/*
 * A full-screen Nokia canvas that passes painting and key events to one TurnBasedSport instance
 * and, run as a Runnable, loops update and repaint at no more than about ten frames per second;
 * hiding it pauses the game.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas implements Runnable {
    /**
     * This is static, so the game given to the last constructed canvas receives every callback.
     */
    private static TurnBasedSport game;
    private static long frameDuration;
    private static long lastFrameTime;
    public static Thread renderThread = null;
    public static boolean running = true;

    public GameCanvas(TurnBasedSport gameInstance) {
        game = gameInstance;
    }

    public void paint(Graphics g) {
        game.paint(g);
    }

    protected void keyPressed(int keyCode) {
        game.keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        game.keyReleased(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        game.keyRepeated(keyCode);
    }

    public void hideNotify() {
        TurnBasedSport.paused = true;
    }

    public void showNotify() {
        if (TurnBasedSport.settings[2] == 2) {
            TurnBasedSport.soundPlayer.play(1);
        }
    }

    public void run() {
        while (running) {
            game.update();
            repaint();
            // This blocks until paint finishes, so the measured frame time covers both update and
            // drawing.
            serviceRepaints();
            frameDuration = System.currentTimeMillis() - lastFrameTime;
            // Each frame is padded to 100 ms: if update plus paint took 30 ms, the thread sleeps
            // 70 ms. lastFrameTime starts at 0, so the first frame never sleeps.
            if (frameDuration < 100L) {
                try {
                    Thread.sleep(100L - frameDuration);
                } catch (Exception ex) {
                }
            }
            lastFrameTime = System.currentTimeMillis();
        }
    }
}
