class SearchState {
    boolean validate(Toolkit arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return false;
    }
}
