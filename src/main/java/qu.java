class qu {
    static int n;
}
