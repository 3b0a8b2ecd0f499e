class StringHash2 {
    static Object hash(int arg0, String arg1) {
        // No caller shows more.
        return null;
    }
}
