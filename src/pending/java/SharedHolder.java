class SharedHolder {
    SharedHolder() {
    }
}
