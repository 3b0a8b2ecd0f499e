class UnderlayLoader {
    static Batch batch;
    static int currentPlane;
    static ObjectCache handler;
    static ObjectCache loaders;
    static int plane;
    static int underlay;
    int language;
    PacketType archive;

    /** The underlay loader, made at loading stage 110 from the config archive. */
    UnderlayLoader(Connection arg0, int arg1, PacketType arg2) {
        // arg0 is not kept.
        language = arg1;
        archive = arg2;
    }

    static void collectWallLights(TileDrawContext arg0, int arg1, byte arg2, short arg3, short arg4) {
        // No caller shows more.
    }

    UnderlayDefinition get(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static void load(int arg0, long arg1) {
        // No caller shows more.
    }

    /** The name Bitmap uses for ModelLoader5.setViewport, which stores the fields it reads back. */
    static void setViewport(int arg0, int arg1, boolean arg2, int arg3, int arg4, boolean arg5) {
        // The arguments pass through unchanged and in the same order.
        ModelLoader5.setViewport(arg0, arg1, arg2, arg3, arg4, arg5);
    }
}
