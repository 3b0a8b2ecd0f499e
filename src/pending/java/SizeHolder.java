class SizeHolder {
    static int size;
}
