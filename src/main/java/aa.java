class aa {
    static int B;
    static int k;
    static int s;
    static int y;

    static void a(PacketType arg0, FloorLoader arg1, cca arg2, jd arg3, ep arg4, CacheManager3 arg5, VarbitStore arg6) {
        // No caller shows more.
    }

    static void clearState() {
        // No caller shows more.
    }
}
