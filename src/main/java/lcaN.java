class lcaN {
    int d;

    lcaN() {
    }
}
