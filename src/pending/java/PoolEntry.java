class PoolEntry {
}
