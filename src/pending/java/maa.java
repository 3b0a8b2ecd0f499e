class maa {
    static maaP p;
    static bp q;

    static void a(int arg0) {
        // No caller shows more.
    }
}
