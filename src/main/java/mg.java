class mg {
    int m;
    static int n;
    int o;
}
