class ea {
    ea() {
    }

    ea(Object arg0, Object arg1, Object arg2, Object arg3) {
    }
}
