class Holder {
}
