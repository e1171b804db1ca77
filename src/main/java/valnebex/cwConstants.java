/*
 * Token kind numbers and their printable forms for a lexer; DEFAULT is state 0.
 */
package valnebex;

public interface cwConstants {
    int EOF = 0;
    int SINGLE_LINE_COMMENT = 5;
    int integer = 6;
    int cchar = 7;
    int string = 8;

    int DEFAULT = 0;

    /**
     * Indexed by token kind, so EOF (0) prints as "<EOF>" and string (8) as "<string>".
     */
    String[] tokenImage = {
        "<EOF>",
        "\" \"",
        "\"\\t\"",
        "\"\\n\"",
        "\"\\r\"",
        "<SINGLE_LINE_COMMENT>",
        "<integer>",
        "<cchar>",
        "<string>",
        "\"version:\"",
        "\"title:\"",
        "\"yarns:\"",
        "\"cards:\"",
        "\"weft:\"",
        "\"warp:\"",
        "\"weaving:\"",
        "\"/\"",
        "\"\\\\\"",
    };
}
