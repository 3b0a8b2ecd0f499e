class ContextMenu {
}
