class LandscapeData {
    static int buffers;
}
