class InputRules {
    static int lastSerial;

    static boolean accepts(byte arg0, char arg1) {
        // No caller shows more.
        return false;
    }
}
