class Mask {
    static int mask;
}
