interface GpuBuffer {
}
