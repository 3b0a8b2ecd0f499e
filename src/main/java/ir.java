class ir {
    static void clearReciprocalTable() {
        // No caller shows more.
    }
}
