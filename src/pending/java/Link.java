class Link {
    int angle;
    int attrs;
    int colour;
    static int fileId;
    boolean flag;
    boolean flagged;
    static LinkGrounds[] grounds;
    int group;
    int layer;
    static SceneBase[] levels;
    static SceneBase[] linkTable;
    static int menuHeight;
    int modelId;
    Link next;
    static SceneBase[] planes;
    int posX;
    int posY;
    int posZ;
    static boolean refreshPending;
    int scale;
    static SceneBase[] scenes;
    int size;
    static SceneBase[] slots;
    static CacheEntry socketRequest;
    static LinkSurface[] surfaces;
    int textureId;
    static int[][] tileBytes;
    int tint;
    static int type;
    static byte[][] underlays;
    int x;
    int y;
    int z;

    Link() {
    }

    static Object lookup(short arg0, short arg1) {
        // No caller shows more.
        return null;
    }

    void setAnimation(int arg0) {
        // No caller shows more.
    }

    void setDelay(int arg0) {
        // No caller shows more.
    }
}
