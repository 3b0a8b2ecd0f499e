/**
 * One static integer, minYaw, shared across the program and zero until assigned.
 */
class YawLimits {
    static int minYaw;
}
