class AreaLoader {
    static void load(int arg0) {
        // No caller shows more.
    }
}
