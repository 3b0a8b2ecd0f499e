class NameCodec {
    /** The name that key holds in base 37, as ModelLoader5.decodeName reads it, or null. */
    static String decode(int check, long key) {
        // check is not used.
        return ModelLoader5.decodeName(key, 21629);
    }
}
