import java.awt.Component;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Sound output through the JDK's javax.sound.sampled, the player that blurFilter.createBuffer
 * loads by name. Each poll writes the 256 mixed frames of workQueue to a SourceDataLine as signed
 * 16-bit little-endian PCM, taking bits 8 to 23 of each mixed int. Where there is no sound device
 * prepare throws, and createBuffer falls back to its other players.
 */
class sl extends CacheManager {
    private AudioFormat format;
    private SourceDataLine line;
    private byte[] bytes;

    void attach(Component component) {
        int channels = Settings.stereo ? 2 : 1;
        // Little-endian (bigEndian false) must match poll, which writes each sample's low byte
        // first.
        format = new AudioFormat(Config2.sampleRate, 16, channels, true, false);
        // Room for 256 frames of 2 bytes per channel, and poll always writes the whole array.
        bytes = new byte[256 * 2 * channels];
    }

    /** Opens and starts the line with room for size frames. */
    void prepare(int size) throws LineUnavailableException {
        // DataLine sizes are in bytes, so frames are multiplied by the frame size: 2 in mono, 4 in
        // stereo.
        int bufferBytes = size * format.getFrameSize();
        line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format, bufferBytes));
        line.open(format, bufferBytes);
        line.start();
    }

    /** The frames written to the line and not yet played. */
    int getBudget() {
        // Buffer size less the free bytes is what is still queued; for example, 4096 - 1024 = 3072
        // bytes is 768 stereo frames.
        return (line.getBufferSize() - line.available()) / format.getFrameSize();
    }

    void poll() {
        // Two bytes per sample: 256 samples in mono, 512 in stereo.
        int count = bytes.length >> 1;
        for (int i = 0; i < count; i++) {
            // Drops the low 8 bits, so 0x123456 becomes 0x1234; the clamp then keeps a louder mix
            // within a short.
            int sample = workQueue[i] >> 8;
            if (sample > 32767) {
                sample = 32767;
            } else if (sample < -32768) {
                sample = -32768;
            }
            bytes[2 * i] = (byte) sample;
            bytes[2 * i + 1] = (byte) (sample >> 8);
        }
        line.write(bytes, 0, bytes.length);
    }

    /** Drops what the line still holds and closes it; prepare opens it again. */
    void flush() {
        // The null check makes flush harmless before prepare or when called twice.
        if (line != null) {
            line.flush();
            line.close();
            line = null;
        }
    }
}
