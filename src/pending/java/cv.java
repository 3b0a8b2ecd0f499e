class cv {
    static long a(int arg0) {
        // No caller shows more.
        return 0L;
    }
}
