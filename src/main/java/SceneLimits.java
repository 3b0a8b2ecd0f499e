class SceneLimits {
    static int height;
}
