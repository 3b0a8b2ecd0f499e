class TypeListShared {
    CanvasHandle lookup(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
