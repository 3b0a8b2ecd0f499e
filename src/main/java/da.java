class da {
    /** Server mode (modewhere): gv.c live, fp.localMode local, or one of the modes pg.a accepts. */
    static LabelSet serverMode;

    static void a(byte arg0) {
        // No caller shows more.
    }

    /** Whether a mouse event of this button value goes to the clicks of the cycle: the presses. */
    static boolean isButtonPress(int junk, int button) {
        // Only button values 0, 1 and 2 count as presses. Negative or larger values do not.
        return button >= 0 && button <= 2;
    }
}
