class StaticMethods {
    static void prepareFrame(byte arg0) {
        // No caller shows more.
    }
}
