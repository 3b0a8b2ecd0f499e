class Tracks {
    static TracksDefinitions definitions;
}
