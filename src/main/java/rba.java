class rba {
    static int dragStartCentreX;
    static int firstPhaseTotal;

    static void d(int arg0) {
        // No caller shows more.
    }
}
