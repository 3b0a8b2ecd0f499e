class Clipboard {
    java.awt.datatransfer.Transferable getContents(Object arg0) {
        // No caller shows more.
        return null;
    }

    void setContents(Object arg0, java.awt.datatransfer.ClipboardOwner arg1) {
        // No caller shows more.
    }
}
