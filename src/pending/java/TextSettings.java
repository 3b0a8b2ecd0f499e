class TextSettings {
    static int[] values;
}
