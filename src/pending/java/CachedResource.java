class CachedResource {
}
