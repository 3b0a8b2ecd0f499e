/**
 * Holds a static int, endSpeed, and a Settings array, with no logic.
 */
class HostEnv {
    static int endSpeed;
    static Settings[] settings;
}
