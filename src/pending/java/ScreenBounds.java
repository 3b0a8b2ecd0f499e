class ScreenBounds {
    int endX;
    int endY;
    int radius;
    int startX;
    int startY;
    boolean visible;
}
