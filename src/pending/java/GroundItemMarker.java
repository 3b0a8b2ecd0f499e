class GroundItemMarker {
}
