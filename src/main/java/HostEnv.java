class HostEnv {
    static int endSpeed;
    static LabelSet platform;
    static Settings[] regions;
    static Settings[] settings;
}
