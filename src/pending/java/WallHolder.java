class WallHolder extends ILink {
    ILink linkedWall;
}
