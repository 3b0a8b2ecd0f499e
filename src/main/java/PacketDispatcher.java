class PacketDispatcher {
    static void rebuildCachedViews(int arg0) {
        // No caller shows more.
    }
}
