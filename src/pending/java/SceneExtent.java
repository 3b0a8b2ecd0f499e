class SceneExtent {
}
