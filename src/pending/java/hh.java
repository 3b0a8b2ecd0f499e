class hh {
    hhBc Bc;
    int Ob;
    int T;
    int d;
    int e;
    int f_2;
    int g;
    int hc;
    int k;
    boolean kb;
    int l;
    int m;
    int[] qc;
    int rc;
    int[] sc;
    int[] uc;

    int c(int arg0) {
        // No caller shows more.
        return 0;
    }

    void g(int arg0) {
        // No caller shows more.
    }

    int k(int arg0) {
        // No caller shows more.
        return 0;
    }

    boolean n(int arg0) {
        // No caller shows more.
        return false;
    }
}
