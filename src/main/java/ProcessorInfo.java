class ProcessorInfo {
    // The processors the VM may use, as the runtime reports them.
    static int count = Runtime.getRuntime().availableProcessors();
}
