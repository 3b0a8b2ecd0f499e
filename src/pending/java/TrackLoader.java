class TrackLoader {
    static Object combine(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    static Layout load(PacketType arg0, byte arg1, int arg2) {
        // No caller shows more.
        return null;
    }
}
