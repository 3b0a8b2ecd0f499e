class jq {
    static int c;
}
