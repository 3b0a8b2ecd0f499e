class BindTarget {
}
