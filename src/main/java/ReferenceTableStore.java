/**
 * The file store of the master reference tables (archive 255), a FileStore under the name the
 * client gives it.
 */
class ReferenceTableStore extends FileStore {
    ReferenceTableStore() {
    }

    /** A store of archive arg0 in data file arg1 with index file arg2, groups up to arg3 bytes. */
    ReferenceTableStore(int arg0, Object arg1, Object arg2, int arg3) {
        // Both files must be BufferedFile instances, or the casts throw ClassCastException.
        super(arg0, (BufferedFile) arg1, (BufferedFile) arg2, arg3);
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
