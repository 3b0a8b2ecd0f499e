class jb {
    static RenderHelperA a;
    static int b;

    static void a(int arg0) {
        // No caller shows more.
    }
}
