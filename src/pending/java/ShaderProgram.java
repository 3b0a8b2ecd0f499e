class ShaderProgram {
    int id;
}
