import java.util.ArrayList;

/**
 * Streams that keep playing after their voice has ended, until their fade out is done. Each is
 * mixed with the rest and dropped once it no longer fades.
 */
class FadeQueue extends SampleStage {
    /**
     * Guarded by this. Every method that touches the list is synchronized, since enqueue and the
     * mixing calls can come from different threads.
     */
    private final ArrayList<SoundPlayer> streams = new ArrayList<SoundPlayer>();
    private int cursor;

    synchronized void enqueue(SoundPlayer stream) {
        streams.add(stream);
    }

    int getLength() {
        return 0;
    }

    synchronized SampleStage getPrevStage() {
        // cursor is a plain index, so a stream added or dropped between these calls shifts what
        // the walk sees.
        cursor = 0;
        return getNextStage();
    }

    synchronized SampleStage getNextStage() {
        return cursor < streams.size() ? streams.get(cursor++) : null;
    }

    synchronized void setDepth(int count) {
        // Walks backwards so that remove(i) shifts only entries already visited.
        for (int i = streams.size() - 1; i >= 0; i--) {
            SoundPlayer stream = streams.get(i);
            stream.setDepth(count);
            // Tested after the stream has advanced, so a fade that ends during this call drops the
            // stream now.
            if (!stream.isFading()) {
                streams.remove(i);
            }
        }
    }

    synchronized void fillSamples(int[] samples, int offset, int count) {
        for (int i = streams.size() - 1; i >= 0; i--) {
            SoundPlayer stream = streams.get(i);
            // Every stream still in the list is mixed into the same range of samples.
            stream.process(samples, offset, count);
            if (!stream.isFading()) {
                streams.remove(i);
            }
        }
    }
}
