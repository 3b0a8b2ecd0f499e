/**
 * One static int array, maxYaw, held apart from YawLimits.minYaw and null until assigned.
 */
class YawTable {
    static int[] maxYaw;
}
