class fj {
    static java.awt.image.BufferedImage[] a;
    static java.awt.Rectangle[] g;

    static void a(int arg0) {
        // No caller shows more.
    }
}
