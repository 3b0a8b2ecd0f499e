class ow {
    static void releaseEdges() {
        // No caller shows more.
    }
}
