/**
 * Item name, options and cursor fields; getParam here always returns 0.
 */
class ItemDefinition {
    int cursor1;
    int cursor2;
    int cursorOption1;
    int cursorOption2;
    String name;
    String[] options;

    int getParam(int arg0, byte arg1, int arg2) {
        // No caller shows more.
        return 0;
    }
}
