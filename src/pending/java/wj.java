class wj {
    static qb O;

    static void resetState(int arg0) {
        // No caller shows more.
    }
}
