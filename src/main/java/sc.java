class sc {
    static int a(int arg0) {
        // No caller shows more.
        return 0;
    }

    /**
     * Loading stage 60's total: TileRenderer2.countMatches finds each of the three core font
     * groups in the font archive and in the sprite archive, so it counts up to 6.
     */
    static int a(byte arg0) {
        return 6;
    }
}
