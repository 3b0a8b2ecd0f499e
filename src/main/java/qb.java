class qb {
    static VarbitStore varbits;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
