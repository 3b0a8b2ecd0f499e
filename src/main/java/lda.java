class lda {
    static int e;
    static String g;
    static int worldMapType;
    static ItemLoader i;

    static void a(Entity arg0, int arg1, Object arg2, int arg3) {
        // No caller shows more.
    }

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
