/**
 * Each instance holds a Stats reference; both constructors have empty bodies.
 */
class ShaderEffect {
    Stats renderer;

    ShaderEffect() {
    }

    ShaderEffect(GraphicsDevice arg0) {
    }
}
