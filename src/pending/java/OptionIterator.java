class OptionIterator {
    OptionIterator() {
    }

    OptionIterator(Object arg0) {
    }

    MenuOption first(int arg0) {
        // No caller shows more.
        return null;
    }

    MenuOption next(byte arg0) {
        // No caller shows more.
        return null;
    }
}
