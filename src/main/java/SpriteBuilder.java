/**
 * Renders a grid of int values of the given height and width by configuring a SynthTone from the
 * arguments and letting it fill each row in turn. It also clears three static tables on request.
 * Actor.initTables is called with the dimensions before any row is filled.
 */
final class SpriteBuilder extends Stats {

    int phase = 0;

    public static void clearCaches(int mode) {
        try {
            // Modes above -38 first clear through clearCaches(-123), which ends the recursion, and
            // then clear again.
            if(mode > -38) {
                clearCaches(-123);
            }

            lookupTable = null;
            pendingQueue = null;
            pendingBuffer = null;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vj.B(" + mode + ')');
        }
    }

    int cursor;
    static int[] lookupTable;

    static final int[][] buildTexture(int volumeCurve, int amplitudeCurve, float envelopeCurveScale, int segmentCount, int modeOrDefault, boolean reverse, int width, int height, int depth) {
        boolean isValid = client.reentryGuard;

        try {
            ++buildCount;
            int[][] outputFrame = new int[height][width];
            SynthTone tone = new SynthTone();
            tone.amplitude = amplitudeCurve;
            // Any value other than 22106 drops pendingQueue. With 22106, the trimSegments argument
            // below is 22106 - 806088494 = -806066388.
            if(modeOrDefault != 22106) {
                pendingQueue = null;
            }

            // The envelope is 4096 times the scale, truncated; 0.5 gives 2048.
            tone.envelopeBase = (int)(4096.0F * envelopeCurveScale);
            tone.volume = volumeCurve;
            tone.reverse = reverse;
            tone.segmentCount = segmentCount;
            tone.trimSegments(modeOrDefault - 806088494);
            Actor.initTables(height, width, (byte)9);
            int row = 0;
            boolean checkRow;
            if(isValid) {
                checkRow = false;
            } else {
                checkRow = true;
            }

            while(true) {
                if(checkRow) {
                    // ~row <= ~height is the same test as row >= height, so mixSamples fills rows
                    // 0 to height - 1 once each.
                    if(~row <= ~height) {
                        return outputFrame;
                    }

                    checkRow = false;
                } else {
                    tone.mixSamples(86, row, outputFrame[row]);
                    ++row;
                    checkRow = true;
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vj.A(" + volumeCurve + ',' + amplitudeCurve + ',' + envelopeCurveScale + ',' + segmentCount + ',' + modeOrDefault + ',' + reverse + ',' + width + ',' + height + ',' + depth + ')');
        }
    }

    static DefaultBuffer pendingBuffer = new DefaultBuffer(69, -1);
    Actor source;
    static BoundedCache pendingQueue = new BoundedCache(60, 2);
    static int buildCount = 0;
    int offsetX;
    static int frameCount = 0;
    static boolean isReady = false;
    int offsetY;
}
