class BaseComponentK {
    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
