class rr {
    static boolean D;
    static ModelDefinition3H H;
    static Entity I;

    static void b(int arg0) {
        // No caller shows more.
    }
}
