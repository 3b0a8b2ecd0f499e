class ok {
    static boolean b(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    static void b(byte arg0) {
        // No caller shows more.
    }

    static void d(int arg0) {
        // No caller shows more.
    }
}
