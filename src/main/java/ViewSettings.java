/**
 * One static reference to a ViewSettingsCurrent, reached from anywhere as ViewSettings.current.
 */
class ViewSettings {
    static ViewSettingsCurrent current;
}
