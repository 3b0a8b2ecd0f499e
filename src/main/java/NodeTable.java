/**
 * Two constructors, one taking an int it ignores; neither stores any state.
 */
class NodeTable {
    NodeTable() {
    }

    NodeTable(int arg0) {
    }
}
