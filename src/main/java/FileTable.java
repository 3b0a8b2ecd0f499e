/**
 * Holds a single static int, fileId, shared across the program through the class.
 */
class FileTable {
    static int fileId;
}
