class AbstractBuffer {
    int entryValue;
}
