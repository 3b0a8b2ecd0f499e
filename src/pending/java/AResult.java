class AResult {
    int i;
}
