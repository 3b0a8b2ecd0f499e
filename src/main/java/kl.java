class kl {
    static int loginScreenGroupId;
    static String quitUrl;

    static void a(PacketType arg0, PacketType arg1, byte arg2, PacketType arg3, PacketType arg4) {
        // No caller shows more.
    }

    static void c(int arg0) {
        // No caller shows more.
    }
}
