class aca {
    int a(int arg0) {
        // No caller shows more.
        return 0;
    }

    char d(int arg0) {
        // No caller shows more.
        return 0;
    }
}
