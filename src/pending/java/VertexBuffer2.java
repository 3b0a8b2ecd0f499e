class VertexBuffer2 {
}
