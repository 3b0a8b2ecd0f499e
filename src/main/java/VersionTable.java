class VersionTable {
    int action;
    int anchorX;
    int anchorY;
    int backgroundColor;
    int borderColor;
    int borderColour;
    int category;
    int colour;
    boolean enabled;
    int fillColor;
    int fillColour;
    int flag;
    int fontId;
    int fontSize;
    int highlightColor;
    int lineColor;
    int maxX;
    int maxY;
    int modelId;
    int[] outline;
    int[] shape;
    int spriteId;
    String text;
    int textColor;
    int textColour;
    String textKey;
    int typeId;
    boolean valid;
    boolean visible;

    boolean appliesTo(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    Attachment attach(int arg0, boolean arg1, Toolkit arg2) {
        // No caller shows more.
        return null;
    }

    Attachment getSprite(int arg0, boolean arg1, Toolkit arg2) {
        // No caller shows more.
        return null;
    }

    Attachment getSprite(Toolkit arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    boolean isUsable(ColorSet arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    boolean matches(ColorSet arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    /** The whole of file arg1, or null when it is missing or cannot be read. */
    static byte[] readAll(int arg0, java.io.File arg1) {
        try {
            // The whole file is read into memory. Only IOException is caught, so a null arg1
            // throws NullPointerException. arg0 is not read.
            return java.nio.file.Files.readAllBytes(arg1.toPath());
        } catch (java.io.IOException exception) {
            return null;
        }
    }
}
