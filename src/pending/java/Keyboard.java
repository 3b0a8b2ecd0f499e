class Keyboard {
    boolean isDown(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    boolean isPressed(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }
}
