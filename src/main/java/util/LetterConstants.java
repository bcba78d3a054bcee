package util;

/**
 * The letters of the contacts index: A to Z, then "#" for names that start with anything else.
 */
public class LetterConstants {

    public static final String[] letters = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };
}
