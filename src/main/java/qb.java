class qb {
    static VarbitStore e;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
