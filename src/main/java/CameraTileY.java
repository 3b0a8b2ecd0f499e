class CameraTileY {
    static int value;
}
