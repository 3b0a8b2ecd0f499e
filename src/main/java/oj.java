class oj {
    static int[] f;
    static PacketType j;

    static void b(int arg0) {
        // No caller shows more.
    }
}
