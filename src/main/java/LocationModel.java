/**
 * Declares no fields, only a default constructor and one taking ModelPart parts.
 */
class LocationModel {
    LocationModel() {
    }

    LocationModel(Object arg0, ModelPart[] arg1, Object arg2, int arg3, int arg4, int arg5) {
    }
}
