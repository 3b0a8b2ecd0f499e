class EntityList {
    static Empty empty;
    static TaskQueue entries;
    int id;
    /** The length that goes with the id: a byte count, or -1 and -2 for one given in one or two bytes. */
    int size;

    EntityList() {
    }

    EntityList(int arg0, int arg1) {
        id = arg0;
        size = arg1;
    }

    static boolean tryApply(byte arg0, long arg1, EntityContext arg2) {
        // No caller shows more.
        return false;
    }
}
