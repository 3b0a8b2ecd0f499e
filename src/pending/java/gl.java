class gl {
    static boolean b;
    static oba c;
    static int f;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
