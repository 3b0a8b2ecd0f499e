class SineTableModelCaches {
    ModelCache3 get(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
