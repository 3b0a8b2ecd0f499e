class LaunchParams {
    static Object extra;
}
