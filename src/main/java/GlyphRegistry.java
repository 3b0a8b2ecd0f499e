/**
 * Holds one shared TaskQueue, pending, created when the class is first initialized.
 */
class GlyphRegistry {
    static TaskQueue pending = new TaskQueue();
}
