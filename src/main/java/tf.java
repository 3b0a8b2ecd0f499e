class tf {
    static int G;
    /** The first game, chosen by game0 (main) or game=0 (init). */
    static Connection game0 = new Connection("game0", 0);

    static void d(int arg0) {
        // No caller shows more.
    }
}
