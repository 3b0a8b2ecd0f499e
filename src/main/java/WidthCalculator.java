class WidthCalculator {
    static IntMap cache;

    static int measure(ContextHolder arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
