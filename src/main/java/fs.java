class fs {
    static KeyEntry[] a = new KeyEntry[75];
    static AsyncLoader l = new AsyncLoader("Loading archive 8 - ", null, null, null);

    fs() {
    }

    fs(Object arg0, Object arg1, Object arg2) {
    }

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
