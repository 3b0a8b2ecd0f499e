class AppearanceRegistry {
    static void clear(Scene arg0, int arg1) {
        // No caller shows more.
    }
}
