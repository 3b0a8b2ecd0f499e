class Login {
    static Archive archive;
    static IntMap cache;
    static CanvasHandle current;
    static Entity focus;
    static String[] friendNames;
    int id;
    static Entity localEntity;
    static Actor localPlayer;
    static Object session;
    static PacketType spriteArchive;
    static PacketType spriteIndex;
    static GlState state;

    Login() {
    }

    Login(String arg0, int arg1) {
    }

    static void prepare(int arg0) {
        // No caller shows more.
    }

    static void sendLocationUpdate(byte arg0, int arg1, int arg2, long arg3) {
        // No caller shows more.
    }
}
