class TrigTable {
    static int[] cos;
    static int[] sin;
}
