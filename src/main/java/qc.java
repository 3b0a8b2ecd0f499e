class qc extends lcaN {
    static PacketType f;
    static int j;

    qc() {
    }

    qc(Object arg0, Object arg1, Object arg2) {
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
