class Display {
    static int width;
}
