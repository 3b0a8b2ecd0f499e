class EntityBd {
    void a(int arg0, int arg1, Toolkit arg2) {
        // No caller shows more.
    }

    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
