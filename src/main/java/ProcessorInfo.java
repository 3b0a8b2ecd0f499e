class ProcessorInfo {
    static int count;
}
