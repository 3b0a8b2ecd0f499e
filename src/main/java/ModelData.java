class ModelData {
    static int entryCount;
    ModelHandle model;
    ModelRequest request;

    ModelData(ModelData[] arg0, int arg1) {
    }

    ModelData() {
    }

    CacheEntry request(boolean arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    void rotate(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void translate(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
