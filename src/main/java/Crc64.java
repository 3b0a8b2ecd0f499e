class Crc64 {
    static long[] crcTable;
}
