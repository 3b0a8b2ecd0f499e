/**
 * A RenderHints subtype that adds nothing beyond an empty constructor.
 */
class ParamNode extends RenderHints {
    ParamNode() {
    }
}
