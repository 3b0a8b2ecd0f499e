class mj {
    static void f(byte arg0) {
        // No caller shows more.
    }
}
