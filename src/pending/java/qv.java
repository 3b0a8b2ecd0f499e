class qv {
    static qvK k;

    static void f(byte arg0) {
        // No caller shows more.
    }
}
