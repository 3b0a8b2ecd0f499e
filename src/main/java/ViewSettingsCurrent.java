/**
 * An instance holding one flag, cameraLocked, which is false until something sets it.
 */
class ViewSettingsCurrent {
    boolean cameraLocked;
}
