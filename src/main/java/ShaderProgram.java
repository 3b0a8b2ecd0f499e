/**
 * Each instance holds one int id, which is zero unless assigned.
 */
class ShaderProgram {
    int id;
}
