class ViewSettingsCurrent {
    boolean cameraLocked;
}
