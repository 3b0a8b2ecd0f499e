class rhW {
    int b(boolean arg0) {
        // No caller shows more.
        return 0;
    }
}
