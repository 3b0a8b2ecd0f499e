class EnumDefinition {
    int code;

    String getString(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
