/*
 * Provides static lookups from the keyboard's custom key codes to the text each one commits and to
 * the code of its capital form. Codes the tables don't list come back unchanged from toUpperCode
 * and as an empty string from getSymbolText.
 */
package uz.brokenribs.klavus.keyboard;

public class SymbolTable {
    // Maps the code of a lowercase digraph key (sh, ch, g‘, o‘) to its capital variant.
    public static int toUpperCode(int ch) {
        // Each lowercase code maps to the code 9 higher; for example, 55002 becomes 55011. Capital
        // codes fall to default and return unchanged, so applying the method twice gives the same
        // result as once.
        switch (ch) {
            case 55001: return 55010;
            case 55002: return 55011;
            case 55003: return 55012;
            case 55009: return 55018;
            default: return ch;
        }
    }

    // Text committed for the custom key codes; empty for any other code.
    public static String getSymbolText(int ch) {
        // Codes 55021 to 55030 each return one supplementary character written as a surrogate
        // pair, so the String has length 2. For example, 55010 returns "Sh".
        switch (ch) {
            case 55001: return "sh";
            case 55002: return "ch";
            case 55003: return "g\u2018";
            case 55009: return "o\u2018";
            case 55010: return "Sh";
            case 55011: return "Ch";
            case 55012: return "G\u2018";
            case 55018: return "O\u2018";
            case 55021: return "\uD83D\uDE03";
            case 55022: return "\uD83D\uDE05";
            case 55023: return "\uD83D\uDE29";
            case 55024: return "\uD83D\uDE33";
            case 55025: return "\uD83D\uDE14";
            case 55026: return "\uD83D\uDE18";
            case 55027: return "\uD83D\uDE02";
            case 55028: return "\uD83D\uDE0D";
            case 55029: return "\uD83D\uDE2D";
            case 55030: return "\uD83D\uDC4D";
            case 55031: return "\u201C";
            case 55032: return "\u201D";
            case 55033: return "\u2019";
            case 55034: return "\u2018";
            case 55035: return "?";
            case 55036: return "!";
            default: return "";
        }
    }
}
