class ConfigState {
    static boolean dirty;
    static int language;
}
