/**
 * Holds one static int, phase, shared across the program with no logic attached.
 */
class LoginAttempt {
    static int phase;
}
