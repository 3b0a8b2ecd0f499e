class LayoutParent {
}
