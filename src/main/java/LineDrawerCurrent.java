/** The scene drawer that AsyncStreamWriter.drawScene keeps in LineDrawer.current: a ModelCache or an EventQueue. */
class LineDrawerCurrent {
    LineDrawerCurrent() {
    }

    void begin(int arg0, byte arg1) {
        // No caller shows more.
    }

    void flush(int arg0) {
        // No caller shows more.
    }

    void section(int arg0, int arg1) {
        // No caller shows more.
    }

    void section(int arg0) {
        // No caller shows more.
    }
}
