class BuildArea {
    static void resize(int arg0, boolean arg1) {
        // No caller shows more.
    }
}
