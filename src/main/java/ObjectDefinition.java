class ObjectDefinition {
    String[] actions;
    int cursor1;
    int cursor2;
    int cursorOption1;
    int cursorOption2;
    int id;
    boolean name;
    Object variants;

    int getParam(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return 0;
    }

    ObjectDefinition transform(boolean arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
