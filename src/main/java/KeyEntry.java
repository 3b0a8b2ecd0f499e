/**
 * One key event of the keyboard handler (at.p): its type (0 a key pressed without a character,
 * 1 a key released, 2 a key pressed with a character), the client's key code, the character and
 * the modifier bits held at the time (1 shift, 2 alt, 4 ctrl).
 */
class KeyEntry {
    int type;
    int keyCode;
    char keyChar;
    int modifiers;

    KeyEntry() {
    }

    /**
     * Keyboard passes keyCode -1 for unmapped keys, and keyChar 0 unless type is 2.
     */
    KeyEntry(int type, int keyCode, char keyChar, int modifiers) {
        this.type = type;
        this.keyCode = keyCode;
        this.keyChar = keyChar;
        this.modifiers = modifiers;
    }

    /**
     * The getters ignore their argument.
     */
    char getChar(int arg0) {
        return keyChar;
    }

    int getKeyCode(byte arg0) {
        return keyCode;
    }

    int getModifiers(int arg0) {
        return modifiers;
    }

    int getType(int arg0) {
        return type;
    }
}
