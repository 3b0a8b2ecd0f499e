class LocEntry extends BaseModel {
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

    static void markLocation(int arg0, boolean arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
