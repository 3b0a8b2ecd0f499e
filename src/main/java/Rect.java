class Rect extends CanvasHandle {
    int centerX;
    boolean highlighted;
    int posX;
    int posY;
    int tag;
    int tileX;
    int tileY;
    int type;
    int typeId;
    int x;
    int y;

    Rect() {
    }

    Rect(int arg0) {
        // MapRenderer passes the marker's definition id; the map draw list keys its type table by it.
        typeId = arg0;
    }

    static void attachModel(boolean arg0, ModelDef arg1, byte arg2, boolean arg3) {
        // No caller shows more.
    }
}
