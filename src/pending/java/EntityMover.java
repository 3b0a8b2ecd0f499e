class EntityMover {
    static void insertBefore(Buffer arg0, int arg1, Buffer arg2) {
        // No caller shows more.
    }
}
