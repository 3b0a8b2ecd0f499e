class Loaded {
    boolean containsKey(String arg0) {
        // No caller shows more.
        return false;
    }
}
