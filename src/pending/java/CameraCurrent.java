class CameraCurrent {
    int id;
}
