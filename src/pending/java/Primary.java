class Primary {
    int typeKey;
}
