class LinkSurface {
    int indexOfX(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    void setTile(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
