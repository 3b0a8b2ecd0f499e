class gf {
    static int d;
}
