class MouseEvent extends TileObject {
    int getButton(boolean arg0) {
        // No caller shows more.
        return 0;
    }

    long getTime(int arg0) {
        // No caller shows more.
        return 0L;
    }

    int getX(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int getY(int arg0) {
        // No caller shows more.
        return 0;
    }

    void unlink(int arg0) {
        // No caller shows more.
    }
}
