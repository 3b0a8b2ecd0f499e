/**
 * Holds two static Object fields, currentHint and target, with no logic.
 */
class HintState {
    static Object currentHint;
    static Object target;
}
