/**
 * Holds one static Config2 reference, camera, shared across the program.
 */
class Matrices {
    static Config2 camera;
}
