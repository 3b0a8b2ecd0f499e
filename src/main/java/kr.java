class kr extends TileRenderer3S {
    kr() {
    }

    kr(Object arg0, Object arg1, Object arg2) {
    }

    void a(MouseEvent arg0, int arg1) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
