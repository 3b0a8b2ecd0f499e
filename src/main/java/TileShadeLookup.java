class TileShadeLookup {
    static Object get(short arg0, short arg1) {
        // No caller shows more.
        return null;
    }
}
