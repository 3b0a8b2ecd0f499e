interface KeyType {
}
