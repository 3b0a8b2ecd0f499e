class GlBaseF {
    void a(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void b(int arg0) {
        // No caller shows more.
    }
}
