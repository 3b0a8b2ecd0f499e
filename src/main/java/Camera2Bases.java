/**
 * isLoaded always answers false and getData null, whatever the arguments.
 */
class Camera2Bases {
    Object getData(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    boolean isLoaded(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }
}
