class Reply {
}
