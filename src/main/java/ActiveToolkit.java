/**
 * Shares one static ActiveToolkitToolkit, which stays null until some code assigns it.
 */
class ActiveToolkit {
    static ActiveToolkitToolkit toolkit;
}
