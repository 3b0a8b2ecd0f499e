class WalkOption {
    static int text;
}
