class GlShader {
    GlShader() {
    }

    GlShader(gi arg0, long arg1, int arg2) {
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
