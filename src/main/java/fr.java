class fr {
    static int b;

    static void a(boolean arg0, byte arg1, NodeState arg2) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
