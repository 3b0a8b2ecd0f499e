class Libraries {
    boolean exists(String arg0, String arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    byte[] getData(String arg0, int arg1, String arg2) {
        // No caller shows more.
        return null;
    }

    int getProgress(String arg0, boolean arg1) {
        // No caller shows more.
        return 0;
    }

    boolean isLoaded(String arg0, int arg1) {
        // No caller shows more.
        return false;
    }
}
