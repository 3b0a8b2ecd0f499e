class LinkGrounds {
    void renderTile(short arg0, short arg1) {
        // No caller shows more.
    }

    int tileHeight(short arg0, short arg1) {
        // No caller shows more.
        return 0;
    }
}
