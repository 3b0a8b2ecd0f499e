class TileRenderer3S {
    int e;

    TileRenderer3S() {
    }

    AResult a(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
