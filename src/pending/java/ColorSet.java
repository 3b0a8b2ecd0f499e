interface ColorSet {
    default int getBitValue(boolean arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    default int getValue(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
