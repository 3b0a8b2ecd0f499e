/**
 * Per-instance position, angle, size, colour, model and texture fields, plus next, which lets
 * Links form a singly linked chain. The class also holds many static fields of map bytes, grounds
 * and request state; lookup returns null and both setters do nothing here.
 */
class Link {
    int angle;
    int attrs;
    int colour;
    static int fileId;
    boolean flag;
    boolean flagged;
    static SceneBase[] grounds;
    int group;
    int layer;
    static int menuHeight;
    int modelId;
    Link next;
    int posX;
    int posY;
    int posZ;
    static boolean refreshPending;
    int scale;
    int size;
    static CacheEntry socketRequest;
    int textureId;
    static byte[][] tileBytes;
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
