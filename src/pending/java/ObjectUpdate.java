class ObjectUpdate {
    int first;
    static ModelData lookupService;
    int second;
    int text;
    int third;

    int getIndex(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getType(int arg0) {
        // No caller shows more.
        return 0;
    }
}
