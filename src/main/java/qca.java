class qca {
    static int j;

    qca() {
    }

    qca(Object arg0, Object arg1, Object arg2) {
    }
}
