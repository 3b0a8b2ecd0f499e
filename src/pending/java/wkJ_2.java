class wkJ_2 {
    java.net.Socket c;
    int e;
}
