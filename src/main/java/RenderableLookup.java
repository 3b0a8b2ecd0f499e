class RenderableLookup {
    static void draw(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    /** The first entity on the tile at (plane, x, y) that is an instance of the class arg3, or null. */
    static SceneEntity find(int arg0, int arg1, int arg2, Object arg3) {
        // Nothing checks the indices, so plane, x and y must lie within TileGrid.tiles. An empty
        // tile gives null.
        Tile tile = TileGrid.tiles[arg0][arg1][arg2];
        if (tile == null)
            return null;
        // The list is walked in order, so the first match wins and later matches are never
        // returned.
        for (DecodeState node = tile.entities; node != null; node = node.next) {
            // arg3 must be a Class. isInstance is false for a null entity, so null entries are
            // passed over.
            if (((Class<?>) arg3).isInstance(node.entity))
                return node.entity;
        }
        return null;
    }

    static Renderable lookup(int arg0, boolean arg1, Entity arg2, Object arg3) {
        // No caller shows more.
        return null;
    }
}
