package com.brilavel.smartknorns.commonutil;

public class StringUtils {

    /** Letters and digits only (and not empty). */
    public static boolean isNumberAndZimu(String text) {
        return text.matches("[A-Za-z0-9]+");
    }

    /** Any emoji: a pictograph outside the Basic Multilingual Plane, or a symbol of the BMP's emoji blocks. */
    public static boolean containsEmoji(String text) {
        return text.codePoints().anyMatch(c -> c >= 0x1F000 || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F);
    }

    /** Punctuation and symbols other than space, "-" and "_". */
    public static boolean containsSpecial(String text) {
        return text.codePoints().anyMatch(c -> !Character.isLetterOrDigit(c) && c != ' ' && c != '-' && c != '_');
    }
}
