class IconDefinition {
    static int cycle;
    int spriteId;

    static void finishFrame() {
        // No caller shows more.
    }
}
