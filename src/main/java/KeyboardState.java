/**
 * Holds one static KeyboardStateCurrent, whose isKeyDown here returns false.
 */
class KeyboardState {
    static KeyboardStateCurrent current;
}
