class FilterMode {
}
