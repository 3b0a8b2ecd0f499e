/**
 * A read or write of one group of a disk cache file store (FileStore), handed to LocRegistry.
 * pending stays set until the disk thread has done it; a read then holds the bytes, or null when
 * the group is not on disk.
 */
class CachedResource extends ResourceSource {
    /** Read at once by the caller, written by the disk thread, or read by the disk thread. */
    static final int READ_NOW = 1, WRITE = 2, READ = 3;

    /** The group's bytes: what was read, or what is to be written. */
    byte[] data;
    /** The file store the request concerns. */
    FileStore store;
    /** The group id within the store. */
    int group;
    /** READ_NOW, WRITE or READ. */
    int type;

    CachedResource() {
    }

    /** The bytes read; throws while the request is not done. */
    byte[] readBytes(int id) {
        // id is not read, here or in readSize. Check pending or readSize first, since a pending
        // request throws.
        if (pending)
            throw new RuntimeException();
        return data;
    }

    /** 100 once the request is done, else 0. */
    int readSize(int id) {
        // Only 0 or 100; nothing in between is ever reported.
        return pending ? 0 : 100;
    }
}
