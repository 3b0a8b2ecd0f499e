class OptionKeys {
    static int sceneOption;
}
