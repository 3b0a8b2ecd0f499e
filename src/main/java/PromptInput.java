/**
 * One static String, text, that stays null until some code assigns it.
 */
class PromptInput {
    static String text;
}
