class pl {
    static int c;
    static plK k;

    static void a(int arg0, int arg1, java.awt.image.BufferedImage arg2, int arg3, java.awt.image.BufferedImage arg4, boolean arg5, java.awt.image.BufferedImage arg6) {
        // No caller shows more.
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
