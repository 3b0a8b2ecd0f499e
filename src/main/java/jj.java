class jj {
    jj() {
    }

    jj(Object arg0, Object arg1, Object arg2) {
    }
}
