class ph {
    static int secondPhaseRemaining;

    static boolean a(boolean arg0) {
        // No caller shows more.
        return false;
    }

    static boolean a(byte arg0) {
        // No caller shows more.
        return false;
    }
}
