class InputFactory {
    static BlitHandler create(int arg0, java.awt.Component arg1) {
        // No caller shows more.
        return null;
    }
}
