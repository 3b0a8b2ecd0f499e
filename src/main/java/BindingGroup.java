/**
 * Constructors accept nothing, one VertexElement, or an array; none keeps its argument.
 */
class BindingGroup {
    BindingGroup() {
    }

    BindingGroup(VertexElement[] arg0) {
    }

    BindingGroup(VertexElement arg0) {
    }
}
