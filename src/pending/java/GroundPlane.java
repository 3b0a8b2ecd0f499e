class GroundPlane {
}
