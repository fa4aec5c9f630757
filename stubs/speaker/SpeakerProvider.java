// Stand-in for a phone's speaker, for machines with no sound card: one mixer whose SourceDataLine
// takes the samples at the pace of their format and drops them, so that the JDK's MIDI synthesizer
// can open a line and a piece plays for as long as it lasts.
package speaker;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SpeakerProvider extends MixerProvider {
    private static final Mixer.Info INFO = new Mixer.Info("Speaker", "stubs", "Drops what it plays", "1") {};
    private static final SpeakerMixer MIXER = new SpeakerMixer();

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        return info == null || info == INFO ? MIXER : null;
    }

    private abstract static class Part implements Line {
        boolean open;

        public void open() throws LineUnavailableException {
            open = true;
        }

        public void close() {
            open = false;
        }

        public boolean isOpen() {
            return open;
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("no controls");
        }

        /**
         * Listeners are kept nowhere and never called, so no OPEN, START, STOP or CLOSE events are
         * sent, unlike a Java Sound line.
         */
        public void addLineListener(LineListener listener) {
        }

        public void removeLineListener(LineListener listener) {
        }
    }

    private static final class SpeakerMixer extends Part implements Mixer {
        private static final Line.Info LINE = new Line.Info(SourceDataLine.class);

        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[] {LINE};
        }

        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
        }

        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        public boolean isLineSupported(Line.Info info) {
            return info.getLineClass().isAssignableFrom(SourceDataLine.class);
        }

        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (!isLineSupported(info)) throw new IllegalArgumentException("not supported: " + info);
            return new SpeakerLine();
        }

        public int getMaxLines(Line.Info info) {
            return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
        }

        /**
         * Gives no lines even while lines from getLine are open, unlike a Java Sound mixer, which
         * lists its open source lines.
         */
        public Line[] getSourceLines() {
            return new Line[0];
        }

        public Line[] getTargetLines() {
            return new Line[0];
        }

        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("no synchronization");
        }

        public void unsynchronize(Line[] lines) {
        }

        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }
    }

    private static final class SpeakerLine extends Part implements SourceDataLine {
        private AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        private int bufferSize = 4096;
        private boolean running;
        private long frames;
        private long startedAt;

        public Line.Info getLineInfo() {
            return new DataLine.Info(SourceDataLine.class, format);
        }

        public void open(AudioFormat format, int bufferSize) {
            this.format = format;
            if (bufferSize > 0) this.bufferSize = bufferSize;
            open = true;
        }

        public void open(AudioFormat format) {
            open(format, 0);
        }

        // Blocks until the samples written so far would have been played, then drops them.
        public int write(byte[] b, int off, int len) {
            frames += len / format.getFrameSize();
            long due = startedAt + getMicrosecondPosition() / 1000;
            long wait = due - System.currentTimeMillis();
            if (running && wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return len;
        }

        /**
         * Returns at once, where a Java Sound line blocks until its queued data has played; write
         * here has already waited.
         */
        public void drain() {
        }

        public void flush() {
        }

        public void start() {
            if (!running) startedAt = System.currentTimeMillis() - getMicrosecondPosition() / 1000;
            running = true;
        }

        public void stop() {
            running = false;
        }

        public void close() {
            running = false;
            open = false;
        }

        public boolean isRunning() {
            return running;
        }

        public boolean isActive() {
            return running;
        }

        public AudioFormat getFormat() {
            return format;
        }

        public int getBufferSize() {
            return bufferSize;
        }

        /**
         * Always reports the whole buffer as free, unlike a Java Sound line, so only the pacing in
         * write slows a writer.
         */
        public int available() {
            return bufferSize;
        }

        public int getFramePosition() {
            return (int) frames;
        }

        public long getLongFramePosition() {
            return frames;
        }

        public long getMicrosecondPosition() {
            return (long) (frames * 1000000L / format.getFrameRate());
        }

        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }
    }
}
