class ILink {
    ILink() {
    }
}
