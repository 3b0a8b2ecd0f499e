/**
 * One static int, offscreenFlag, shared by all callers and zero until assigned.
 */
class DisplayOptions {
    static int offscreenFlag;
}
