class tba {
    static FloorLoader r_2;

    static void a(NodeState arg0, Object arg1, int arg2, int arg3, byte arg4) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }

    static void c(int arg0) {
        // No caller shows more.
    }
}
