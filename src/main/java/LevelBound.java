class LevelBound {
    static int blendedValue;
    static Object bounds;
    static int clipTop;
    static int[][] heightGrid;
    static int limit;
    static int lower;
    static int lowerLimit;
    static int min;
    static int minLevel;
    static int minimum;
    static int offset;
    static int segment;

    LevelBound() {
    }

    void store(ReferenceEntry arg0, int arg1) {
        // No caller shows more.
    }

    ReferenceEntry takeLast(byte arg0) {
        // No caller shows more.
        return null;
    }

    ReferenceEntry takeNext(byte arg0) {
        // No caller shows more.
        return null;
    }
}
