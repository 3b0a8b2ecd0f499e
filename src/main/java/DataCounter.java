/**
 * One static int, groundItemOptionCount, shared by all callers and zero until assigned.
 */
class DataCounter {
    static int groundItemOptionCount;
}
