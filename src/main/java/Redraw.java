class Redraw {
    static void mark(Entity arg0, int arg1) {
        // No caller shows more.
    }

    static void mark(Object arg0, int arg1) {
        // No caller shows more.
    }
}
