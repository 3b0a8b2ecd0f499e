class hba {
    static int p;

    static void clearStatics(boolean arg0) {
        // No caller shows more.
    }
}
