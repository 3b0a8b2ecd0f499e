/**
 * A Vorbis floor of type 1, read from the setup data by the constructor. The floor is a
 * piecewise-linear curve in the log (dB) domain: decode() reads one packet's point values and
 * synthesize() draws the curve and multiplies the spectrum by it. VorbisStream keeps these in its
 * residues array.
 */
class VorbisFloor {
    /** The amplitude range of the points for each multiplier 1 to 4. */
    private static final int[] RANGES = {256, 128, 86, 64};

    /**
     * Linear amplitude for each of the 256 curve values: equal steps in dB from about -139.5 dB
     * at 0 to 0 dB (1.0) at 255.
     */
    private static final float[] INVERSE_DB = new float[256];

    static {
        // Value 0 is lowest and each step multiplies by (1 / lowest)^(1 / 255), so value 255 is
        // lowest times 1 / lowest, which is 1.0 up to float rounding.
        double lowest = 1.0649863E-7D;
        for (int i = 0; i < 256; i++) {
            INVERSE_DB[i] = (float) (lowest * Math.pow(1.0D / lowest, i / 255.0D));
        }
    }

    private int multiplier;
    private int[] partitionClasses;
    private int[] classDimensions;
    private int[] classSubclasses;
    private int[] classMasterbooks;
    private int[][] subclassBooks;
    /** The x position of each point; points 0 and 1 are the two ends. */
    private int[] xList;
    /** The point values of the packet last decoded. */
    private int[] yList;
    private int[] finalY;
    private boolean[] used;
    /** Point indices sorted by x. */
    private int[] order;

    VorbisFloor() {
        // Fields are read in stream order, so no read may be moved or dropped. Only floor type 1
        // is accepted, and any other type throws.
        int type = VorbisStream.readBits(16);
        if (type != 1) {
            throw new IllegalArgumentException("floor type " + type);
        }
        int partitions = VorbisStream.readBits(5);
        partitionClasses = new int[partitions];
        // Starting at -1 means that with no partitions the class arrays are empty and the floor
        // has just its two end points.
        int maxClass = -1;
        for (int i = 0; i < partitions; i++) {
            partitionClasses[i] = VorbisStream.readBits(4);
            if (partitionClasses[i] > maxClass) {
                maxClass = partitionClasses[i];
            }
        }
        classDimensions = new int[maxClass + 1];
        classSubclasses = new int[maxClass + 1];
        classMasterbooks = new int[maxClass + 1];
        subclassBooks = new int[maxClass + 1][];
        for (int c = 0; c <= maxClass; c++) {
            // This gives 1 to 8 points per partition of this class.
            classDimensions[c] = VorbisStream.readBits(3) + 1;
            // There are 0 to 3 subclass bits, so each class has 1 to 8 books.
            classSubclasses[c] = VorbisStream.readBits(2);
            if (classSubclasses[c] != 0) {
                // The masterbook is stored only when there are subclasses. Otherwise it stays 0,
                // and decode never reads it.
                classMasterbooks[c] = VorbisStream.readBits(8);
            }
            subclassBooks[c] = new int[1 << classSubclasses[c]];
            // A stored 0 means no book, kept here as -1.
            for (int j = 0; j < subclassBooks[c].length; j++) {
                subclassBooks[c][j] = VorbisStream.readBits(8) - 1;
            }
        }
        // This gives 1 to 4, which is used as RANGES[multiplier - 1].
        multiplier = VorbisStream.readBits(2) + 1;
        int rangeBits = VorbisStream.readBits(4);
        // Two end points plus every partition's dimensions. For example, classes of 3 and 2
        // dimensions give 7 points.
        int count = 2;
        for (int i = 0; i < partitions; i++) {
            count += classDimensions[partitionClasses[i]];
        }
        xList = new int[count];
        xList[0] = 0;
        // The right end sits at 2^rangeBits, for example 128 for rangeBits 7.
        xList[1] = 1 << rangeBits;
        int index = 2;
        for (int i = 0; i < partitions; i++) {
            int dimensions = classDimensions[partitionClasses[i]];
            for (int j = 0; j < dimensions; j++) {
                xList[index++] = VorbisStream.readBits(rangeBits);
            }
        }
        yList = new int[count];
        finalY = new int[count];
        used = new boolean[count];
        order = new int[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        // Insertion sort of the point indices by x.
        for (int i = 1; i < count; i++) {
            int point = order[i];
            int j = i - 1;
            // The strict > keeps the sort stable, so points with equal x stay in stream order.
            while (j >= 0 && xList[order[j]] > xList[point]) {
                order[j + 1] = order[j];
                j--;
            }
            order[j + 1] = point;
        }
    }

    /**
     * Reads this floor's point values from the current packet. False means the floor is unused in
     * this packet, so the block is silent.
     */
    boolean decode() {
        if (VorbisStream.readBit() == 0) {
            return false;
        }
        int bits = BitUtil3.bitLength(RANGES[multiplier - 1] - 1, 0);
        yList[0] = VorbisStream.readBits(bits);
        yList[1] = VorbisStream.readBits(bits);
        int offset = 2;
        for (int i = 0; i < partitionClasses.length; i++) {
            int c = partitionClasses[i];
            int subclassBits = classSubclasses[c];
            int subclassMask = (1 << subclassBits) - 1;
            int classValue = 0;
            if (subclassBits > 0) {
                // The class value packs one book choice per point, subclassBits bits each, lowest
                // bits first. For example, with 2 bits, 0b1101 picks book 1 and then book 3.
                classValue = VorbisStream.codebooks[classMasterbooks[c]].readIndex();
            }
            for (int j = 0; j < classDimensions[c]; j++) {
                int book = subclassBooks[c][classValue & subclassMask];
                classValue >>>= subclassBits;
                // A point without a book gets 0, which means it lies on its predicted line.
                yList[offset++] = book >= 0 ? VorbisStream.codebooks[book].readIndex() : 0;
            }
        }
        return true;
    }

    /**
     * Multiplies the first count entries of spectrum by the curve of the points last decoded.
     */
    void synthesize(float[] spectrum, int count) {
        int points = xList.length;
        int range = RANGES[multiplier - 1];
        finalY[0] = yList[0];
        finalY[1] = yList[1];
        used[0] = true;
        used[1] = true;
        // Each later point is stored as an offset from the line between its nearest neighbours
        // already placed on either side.
        for (int i = 2; i < points; i++) {
            // Only points with a lower index count as neighbours. Points 0 and 1 are the two ends,
            // so an x strictly between them always has both.
            int low = lowNeighbour(i);
            int high = highNeighbour(i);
            int predicted = renderPoint(xList[low], finalY[low], xList[high], finalY[high], xList[i]);
            int value = yList[i];
            int highRoom = range - predicted;
            int lowRoom = predicted;
            // Values below room alternate around the prediction. For predicted 100 and range 256
            // (room 200), value 1 gives 99, 2 gives 101 and 3 gives 98.
            int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
            if (value != 0) {
                // A nonzero offset also marks both neighbours, so the curve bends at them.
                used[low] = true;
                used[high] = true;
                used[i] = true;
                // Beyond room only one side has space left. For predicted 100 the value is kept as
                // is (250 gives 250). For predicted 200 it becomes range - 1 - value (150 gives
                // 105).
                if (value >= room) {
                    if (highRoom > lowRoom) {
                        finalY[i] = value - lowRoom + predicted;
                    } else {
                        finalY[i] = predicted - value + highRoom - 1;
                    }
                } else if ((value & 1) != 0) {
                    finalY[i] = predicted - (value + 1) / 2;
                } else {
                    finalY[i] = predicted + value / 2;
                }
            } else {
                // A zero offset leaves the point on the line and not a vertex, unless a later
                // point marks it.
                used[i] = false;
                finalY[i] = predicted;
            }
        }
        int lx = 0;
        // Values are scaled by the multiplier into the 0..255 table range. The walk starts at the
        // smallest x.
        int ly = finalY[order[0]] * multiplier;
        int hx = 0;
        int hy = ly;
        for (int k = 1; k < points; k++) {
            int i = order[k];
            if (used[i]) {
                hy = finalY[i] * multiplier;
                hx = xList[i];
                // renderLine stops before hx and the next segment starts at hx, so each entry is
                // multiplied exactly once.
                renderLine(lx, ly, hx, hy, spectrum, count);
                lx = hx;
                ly = hy;
            }
        }
        // Past the last vertex the curve stays flat up to count.
        if (hx < count) {
            renderLine(hx, hy, count, hy, spectrum, count);
        }
    }

    /** The earlier point with the largest x below that of point index. */
    private int lowNeighbour(int index) {
        int best = -1;
        int x = xList[index];
        for (int i = 0; i < index; i++) {
            // The comparisons are strict, so a point at the same x is never a neighbour, and among
            // equal candidates the lowest index wins. The result is -1 when there is none.
            if (xList[i] < x && (best < 0 || xList[i] > xList[best])) {
                best = i;
            }
        }
        return best;
    }

    /** The earlier point with the smallest x above that of point index. */
    private int highNeighbour(int index) {
        int best = -1;
        int x = xList[index];
        for (int i = 0; i < index; i++) {
            // The same strict rules as lowNeighbour apply, with -1 when no earlier point lies
            // above.
            if (xList[i] > x && (best < 0 || xList[i] < xList[best])) {
                best = i;
            }
        }
        return best;
    }

    private static int renderPoint(int x0, int y0, int x1, int y1, int x) {
        int dy = y1 - y0;
        int adx = x1 - x0;
        int ady = dy < 0 ? -dy : dy;
        // For example, from (0, 10) to (8, 0) at x 3 the offset is 10 * 3 / 8 = 3, giving 7.
        // Dividing |dy| makes the result round toward y0 in both directions.
        int offset = ady * (x - x0) / adx;
        return dy < 0 ? y0 - offset : y0 + offset;
    }

    /**
     * Steps an integer line from (x0, y0) up to but not including x1, multiplying each spectrum
     * entry below count by the amplitude of the line's value there.
     */
    private static void renderLine(int x0, int y0, int x1, int y1, float[] spectrum, int count) {
        int dy = y1 - y0;
        int adx = x1 - x0;
        // This also covers two vertices at the same x: nothing is drawn and there is no division
        // by zero.
        if (adx <= 0) {
            return;
        }
        int ady = dy < 0 ? -dy : dy;
        // base is the whole step per x, truncated toward zero. ady becomes the remainder, and sy
        // is one step further in the direction of dy. For example, (0, 0) to (4, 10) gives base 2,
        // remainder 2, sy 3, and y values 2, 5, 7 at x 1 to 3.
        int base = dy / adx;
        int sy = dy < 0 ? base - 1 : base + 1;
        ady -= (base < 0 ? -base : base) * adx;
        int y = y0;
        int err = 0;
        if (x0 < count) {
            spectrum[x0] *= INVERSE_DB[clamp(y)];
        }
        // Entries at or beyond count are never touched.
        for (int x = x0 + 1; x < x1 && x < count; x++) {
            err += ady;
            if (err >= adx) {
                err -= adx;
                y += sy;
            } else {
                y += base;
            }
            spectrum[x] *= INVERSE_DB[clamp(y)];
        }
    }

    private static int clamp(int value) {
        // Keeps the table index in 0..255 whatever the decoded point values are.
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }
}
