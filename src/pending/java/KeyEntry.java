class KeyEntry {
    char getChar(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getKeyCode(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int getModifiers(int arg0) {
        // No caller shows more.
        return 0;
    }
}
