class TextEntry extends CanvasHandle {
    static int[] colorTable;
    static int cursor;
    static int flagZ;
    int id;
    static String[] lines;
    static Object loading;
    String name;
    static Tile[][][] sceneTiles;
    static int selectedIndex;
    String text;
    static int value;

    TextEntry() {
    }

    /** A string value node; callers read the string as name or as text. */
    TextEntry(Object arg0) {
        // Throws ClassCastException when arg0 is not a String. A null arg0 leaves both fields
        // null.
        name = (String) arg0;
        text = name;
    }
}
