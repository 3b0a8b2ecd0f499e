class HostEnv {
    static int endSpeed;
    static LabelSet platform;
    static Settings[] settings;
}
