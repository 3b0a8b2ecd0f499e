class hm {
    static int a(String arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }
}
