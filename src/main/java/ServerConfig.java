class ServerConfig {
    static int mode;
}
