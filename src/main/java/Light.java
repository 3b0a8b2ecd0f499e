/**
 * Where a drawn model landed on screen, for picking: a band of half-width radius around the
 * segment from (startX, startY) to (endX, endY). visible is false when the model was not drawn.
 */
class Light {
    int endX;
    int endY;
    int radius;
    int startX;
    int startY;
    boolean visible;

    Light() {
    }

    /** Whether (x, y) lies within radius of the segment, on a drawn model. */
    boolean covers(int x, int y) {
        if (!this.visible) {
            return false;
        }
        float dx = this.endX - this.startX;
        float dy = this.endY - this.startY;
        float px = x - this.startX;
        float py = y - this.startY;
        float lengthSquared = dx * dx + dy * dy;
        float t = 0.0F;
        // A zero-length segment keeps t at 0, so the test is the distance to the start point.
        if (lengthSquared > 0.0F) {
            t = (px * dx + py * dy) / lengthSquared;
            if (t < 0.0F) {
                t = 0.0F;
            } else if (t > 1.0F) {
                t = 1.0F;
            }
        }
        float ox = px - t * dx;
        float oy = py - t * dy;
        // Example: segment (0,0) to (10,0), radius 2. Point (5,1) lies inside. Point (13,0) clamps
        // t to 1, and 9 > 4, so it lies outside.
        return ox * ox + oy * oy <= (float) this.radius * this.radius;
    }
}
