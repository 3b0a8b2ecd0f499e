class DetailData {
    static int layers;
}
