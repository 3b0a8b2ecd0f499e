class Layout2 {
    Layout2() {
    }

    Layout2(ClientCounter arg0) {
    }
}
