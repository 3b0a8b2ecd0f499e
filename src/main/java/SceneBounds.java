class SceneBounds {
    static int width;
}
