/** The folder that the native libraries are written to before they are registered. */
class Files {
    private final java.io.File directory;

    Files(java.io.File directory) {
        this.directory = directory;
    }

    /** The file of that name in the folder. */
    java.io.File getFile(String arg0, int arg1) {
        // Each call only builds a File object; nothing on disk is created or checked here.
        return new java.io.File(directory, arg0);
    }

    /** Writes arg0 as the whole of file arg1; throws when it cannot. */
    void write(byte[] arg0, java.io.File arg1, byte arg2) {
        try {
            // With no open options, java.nio.file.Files.write creates the file if absent and
            // truncates it if present, so a longer older copy leaves no tail behind.
            java.nio.file.Files.write(arg1.toPath(), arg0);
        } catch (java.io.IOException exception) {
            // The IOException goes out unchecked with its cause attached, so callers need no
            // throws clause but still see the failure.
            throw new RuntimeException(exception);
        }
    }
}
