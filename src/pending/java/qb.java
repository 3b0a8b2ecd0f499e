class qb extends kq {
    static VarbitStore e;

    qb() {
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
