class LocEntry extends BaseModel {
    /** The key that PathRouter.floodFill compares with LookupCache.faceBits. */
    int typeKey;
    static LocEntryAlreadyFriendText alreadyFriendText;
    static BoundedCache cache;
    int height;
    int worldX;
    int worldY;
    static int x;
    int y;
    int z;

    LocEntry(int arg0, int arg1, int arg2, Object arg3) {
    }

    LocEntry() {
    }

    Collider fetchEntry(boolean arg0, Toolkit arg1) {
        // No caller shows more.
        return null;
    }

    static void markLocation(int arg0, boolean arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
