/**
 * Holds one static BoundedCache reference, timer, which this class never assigns.
 */
class TimerHolder {
    static BoundedCache timer;
}
