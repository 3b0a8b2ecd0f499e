class WriteHelper {
    static void ensureCapacity(int arg0, byte arg1) {
        // No caller shows more.
    }
}
