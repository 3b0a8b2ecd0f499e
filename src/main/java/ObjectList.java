class ObjectList extends CacheNode {
    short[] ids;
    byte[] meta;

    ObjectList() {
    }

    ObjectList(short[] arg0, byte[] arg1) {
    }
}
