/**
 * Five static slots of this same type, named color, normal, position, texCoord and textureLayer.
 */
class VertexElement {
    static VertexElement color;
    static VertexElement normal;
    static VertexElement position;
    static VertexElement texCoord;
    static VertexElement textureLayer;
}
