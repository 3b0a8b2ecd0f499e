class ColorHolder {
    static int sceneLength;

    ColorHolder() {
    }
}
