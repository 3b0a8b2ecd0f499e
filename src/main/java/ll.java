class ll {
    static void a(boolean arg0) {
        // No caller shows more.
    }

    /**
     * Loading stage 70's total: SoundState.countActive finds the two title screen groups in the
     * sprite archive, so it counts up to 2.
     */
    static int a(int arg0) {
        return 2;
    }
}
