class Login {
    static IntMap cache;
    static CanvasHandle current;
    static Entity focus;
    static String[] friendNames;
    int id;
    static Entity localEntity;
    static Scene localPlayer;
    static Object session;
    static PacketType spriteArchive;
    static PacketType spriteIndex;
    static GlState state;

    Login() {
    }

    /**
     * A build mode (modewhat): live, rc or wip, with its id. The name is not kept.
     */
    Login(String name, int id) {
        // Only the id is kept, and a(byte) returns it unchanged.
        this.id = id;
    }

    /** The mode's id; main and init start the shell with 32 + this id. */
    int a(byte junk) {
        return id;
    }

    static void prepare(int arg0) {
        // No caller shows more.
    }

}
