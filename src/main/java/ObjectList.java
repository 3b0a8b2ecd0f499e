class ObjectList extends CacheNode {
    short[] ids;
    byte[] meta;

    ObjectList() {
    }

    ObjectList(short[] arg0, byte[] arg1) {
        // MapRenderer passes the tile's object ids and, one per id, the value byte read after each.
        ids = arg0;
        // Both arrays are kept as given, not copied, so later changes to them show up here.
        meta = arg1;
    }
}
