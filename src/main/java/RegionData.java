class RegionData {
    static byte[][] buffers;
    static int[] regionIds;

    /**
     * The ground height at the fine point (x, z) on plane, 128 fine units to a tile. Where bit 2
     * of the plane-1 tile flag is set, the plane above gives the height, as in the pick ray of
     * TileOverlay. With no ground for that plane it is 0; arg0 takes no part.
     */
    static int getTileHeight(int arg0, int x, int z, int plane) {
        // 128 fine units to a tile, so x = 300, z = 700 lands on tile (2, 5). Negative coordinates
        // give negative tiles, which the bounds check below keeps out of the flag lookup.
        int tileX = x >> 7;
        int tileZ = z >> 7;
        if (Link.grounds == null)
            return 0;
        int level = plane;
        // Only planes below 3 move up, so a raised level is at most 3. Outside the scene, or with
        // no flag table, the plane's own ground is used.
        if (level < 3 && VertexBuffer.frameData != null && tileX >= 0 && tileZ >= 0 && tileX < ModelLoader2.sceneWidth
                && tileZ < MapSize.depth && (VertexBuffer.frameData[1][tileX][tileZ] & 2) != 0)
            level++;
        SceneBase ground = Link.grounds[level];
        return ground == null ? 0 : ground.indexOfY(x, z);
    }
}
