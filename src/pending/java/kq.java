class kq extends ModelDefinitionO {
    static int G;
    boolean b;
    int d;
    int f;
    int i;
    static int[] j;

    kq() {
    }

    static void a(byte arg0) {
        // No caller shows more.
    }

    Object a(int arg0) {
        // No caller shows more.
        return null;
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
