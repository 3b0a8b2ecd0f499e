/**
 * One static int, quality, shared by all callers and zero until assigned.
 */
class DisplayConfig {
    static int quality;
}
