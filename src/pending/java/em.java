class em {
    static boolean f;

    static void a(byte arg0) {
        // No caller shows more.
    }

    static atP a(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
