class jv {
    static jvB b;
    static bp e;

    static void a(int arg0) {
        // No caller shows more.
    }
}
