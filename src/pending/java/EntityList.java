class EntityList {
    static Empty empty;
    static TaskQueue entries;
    int id;

    EntityList() {
    }

    EntityList(int arg0, int arg1) {
    }

    static boolean tryApply(byte arg0, long arg1, EntityContext arg2) {
        // No caller shows more.
        return false;
    }
}
