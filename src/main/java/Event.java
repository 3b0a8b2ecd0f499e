class Event {
    static Object frame;
    static int lookAtTileZ;

    static void a(byte arg0) {
        // No caller shows more.
    }

    static void closeFrame(int arg0) {
        // No caller shows more.
    }
}
