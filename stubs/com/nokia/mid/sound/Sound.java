// Stand-in for the Nokia UI API's Sound, which a Nokia phone has and no registry serves. It makes
// no sound; it keeps the state that getState reports: 0 playing, 1 stopped, 3 not initialised.
package com.nokia.mid.sound;

public class Sound {
    private int state = 3;

    public Sound(byte[] data, int type) {
    }

    public void init(byte[] data, int type) {
        state = 1;
    }

    public void play(int loop) {
        if (state != 3) state = 0;
    }

    public void stop() {
        if (state == 0) state = 1;
    }

    public void release() {
        state = 3;
    }

    public int getState() {
        return state;
    }
}
