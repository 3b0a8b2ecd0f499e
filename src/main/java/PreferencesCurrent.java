class PreferencesCurrent {
    int get(int arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }
}
