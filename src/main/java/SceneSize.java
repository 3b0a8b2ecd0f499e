class SceneSize {
    static int width;
}
