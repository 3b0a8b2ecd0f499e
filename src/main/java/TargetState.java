/**
 * Holds one static BindTarget, current, null until some code assigns it.
 */
class TargetState {
    static BindTarget current;
}
