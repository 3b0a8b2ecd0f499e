class Font {
    int lineHeight() {
        // No caller shows more.
        return 0;
    }

    int stringWidth(String arg0) {
        // No caller shows more.
        return 0;
    }

    int textHeight() {
        // No caller shows more.
        return 0;
    }
}
