/**
 * Two static ints, lookAtRate and sunZ, shared by all callers and zero until assigned.
 */
class DisplayTable {
    static int lookAtRate;
    static int sunZ;
}
