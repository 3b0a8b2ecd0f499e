class TileObject extends PendingLoad {
    short[] ids;
    int kind;
    byte[] meta;
    int rotation;
    int value;
    int x;
    int y;

    TileObject(int arg0, int arg1, int arg2, int arg3, int arg4, short[] arg5, byte[] arg6) {
        // MapRenderer passes the object ids and the byte read after each id, one per object.
        ids = arg5;
        meta = arg6;
    }

    TileObject() {
    }
}
