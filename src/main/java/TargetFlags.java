/**
 * Holds one static int, mask, which stays zero until some code assigns it.
 */
class TargetFlags {
    static int mask;
}
