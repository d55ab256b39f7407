package com.obletia.util;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns Devanagari Unicode text into the Kruti Dev legacy font's encoding, in which Latin code
 * points stand for Devanagari glyphs in visual order (for example "हिंदी" becomes "fganh"). Two
 * things differ from Unicode order: the short i matra "f" comes before its consonant cluster, and
 * the reph "Z" (र् before a consonant) comes after the cluster and its vowel signs.
 */
public class UnicodeToKrutiDev {

    private static final char HALANT = '\u094D';
    private static final char NUKTA = '\u093C';
    private static final char SHORT_I = '\u093F';
    private static final char RA = '\u0930';
    /** Stands for the reph until the glyphs are written out (a private use character). */
    private static final char REPH = '\uE000';

    /** Consonant: { full form, half form or null when the font has none (then full + "~"). } */
    private static final Map<Character, String[]> CONSONANTS = new HashMap<>();
    /** Conjuncts and other letter pairs with glyphs of their own, tried before the general rules. */
    private static final Map<String, String> SEQUENCES = new HashMap<>();
    /** Vowels, vowel signs, other signs, digits and punctuation. */
    private static final Map<Character, String> SIGNS = new HashMap<>();
    /** Consonants whose rakar (्र) is "ª" instead of "z". */
    private static final String ROUND_CONSONANTS = "छटठडढ";
    /** Vowel signs the reph goes after (not the short i: by then it stands before the next cluster). */
    private static final String REPH_SKIPPED_SIGNS = "ाीुूृेैोौॅॉ";

    static {
        String[][] consonants = {
                {"क", "d", "D"}, {"ख", "[k", "["}, {"ग", "x", "X"}, {"घ", "?k", "?"}, {"ङ", "³", null},
                {"च", "p", "P"}, {"छ", "N", null}, {"ज", "t", "T"}, {"झ", ">", "÷"}, {"ञ", "¥", null},
                {"ट", "V", null}, {"ठ", "B", null}, {"ड", "M", null}, {"ढ", "<", null}, {"ण", ".k", "."},
                {"त", "r", "R"}, {"थ", "Fk", "F"}, {"द", "n", null}, {"ध", "/k", "/"}, {"न", "u", "U"},
                {"प", "i", "I"}, {"फ", "Q", "¶"}, {"ब", "c", "C"}, {"भ", "Hk", "H"}, {"म", "e", "E"},
                {"य", ";", "¸"}, {"र", "j", null}, {"ल", "y", "Y"}, {"ळ", "G", null}, {"व", "o", "O"},
                {"श", "'k", "'"}, {"ष", "\"k", "\""}, {"स", "l", "L"}, {"ह", "g", "º"}};
        for (String[] c : consonants) {
            CONSONANTS.put(c[0].charAt(0), new String[]{c[1], c[2]});
        }

        String[][] sequences = {
                {"क्ष्", "{"}, {"क्ष", "{k"}, {"त्र्", "«"}, {"त्र", "="}, {"ज्ञ", "K"}, {"श्र", "J"},
                {"त्त्", "Ù"}, {"त्त", "Ùk"}, {"द्ध", ")"}, {"द्य", "|"}, {"द्व", "}"}, {"द्द", "í"},
                {"द्र", "æ"}, {"क्र", "Ø"}, {"फ्र", "Ý"}, {"ह्न", "à"}, {"ह्य", "á"}, {"ह्म", "ã"},
                {"ट्ट", "ê"}, {"ट्ठ", "ë"}, {"ड्ड", "ì"}, {"ड्ढ", "ï"}, {"छ्य", "Nî"}, {"ट्य", "Vî"},
                {"ठ्य", "Bî"}, {"ड्य", "Mî"}, {"ढ्य", "<î"}, {"दृ", "–"}, {"कृ", "—"}, {"हृ", "â"},
                {"रु", "#"}, {"रू", ":"}};
        for (String[] s : sequences) {
            SEQUENCES.put(s[0], s[1]);
        }

        String[][] signs = {
                {"अ", "v"}, {"आ", "vk"}, {"इ", "b"}, {"ई", "bZ"}, {"उ", "m"}, {"ऊ", "Å"}, {"ऋ", "_"},
                {"ए", ","}, {"ऐ", ",s"}, {"ओ", "vks"}, {"औ", "vkS"}, {"ऑ", "vkW"},
                {"ा", "k"}, {"ि", "f"}, {"ी", "h"}, {"ु", "q"}, {"ू", "w"}, {"ृ", "`"}, {"े", "s"},
                {"ै", "S"},
                {"ो", "ks"}, {"ौ", "kS"}, {"ॉ", "kW"}, {"ं", "a"}, {"ँ", "¡"}, {"ः", "%"}, {"ॅ", "W"}, {"्", "~"},
                {"़", "+"},
                {"।", "A"}, {"॥", "AA"}, {"॰", "Œ"}, {String.valueOf(REPH), "Z"},
                {"०", "å"}, {"१", "ƒ"}, {"२", "„"}, {"३", "…"}, {"४", "†"}, {"५", "‡"}, {"६", "ˆ"},
                {"७", "‰"}, {"८", "Š"}, {"९", "‹"},
                // ASCII punctuation whose own code points are Devanagari glyphs in this font.
                {"-", "&"}, {".", "-"}, {",", "]"}, {"?", "\\"}, {"(", "¼"}, {")", "½"}, {"=", "¾"},
                {"{", "¿"}, {"}", "À"}, {"‘", "^"}, {"’", "*"}, {"“", "Þ"}, {"”", "ß"},
                {"\u200C", ""}, {"\u200D", ""}};
        for (String[] s : signs) {
            SIGNS.put(s[0].charAt(0), s[1]);
        }
    }

    public static String unicodeToKrutiDev(String unicodeText) {
        // Splits precomposed nukta letters (क़ ख़ ग़ ज़ ड़ ढ़ फ़ य़) into consonant + nukta.
        StringBuilder text = new StringBuilder(Normalizer.normalize(unicodeText, Normalizer.Form.NFD));
        moveShortIMatras(text);
        moveRephs(text);
        return toGlyphs(text);
    }

    private static boolean isConsonant(StringBuilder text, int index) {
        return index >= 0 && index < text.length() && CONSONANTS.containsKey(text.charAt(index));
    }

    /** Start of the consonant cluster (half consonants, nuktas) that ends at index end. */
    private static int clusterStart(StringBuilder text, int end) {
        int start = end;
        while (true) {
            int halant = start - 1;
            int consonant = halant - 1;
            if (consonant >= 0 && text.charAt(consonant) == NUKTA) {
                consonant--;
            }
            if (halant >= 0 && text.charAt(halant) == HALANT && isConsonant(text, consonant)) {
                start = consonant;
            } else {
                return start;
            }
        }
    }

    /** Moves each short i matra in front of the consonant cluster it follows: "कि" to "िक". */
    private static void moveShortIMatras(StringBuilder text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != SHORT_I) {
                continue;
            }
            int consonant = i - 1;
            if (consonant >= 0 && text.charAt(consonant) == NUKTA) {
                consonant--;
            }
            if (isConsonant(text, consonant)) {
                int start = clusterStart(text, consonant);
                text.deleteCharAt(i);
                text.insert(start, SHORT_I);
            }
        }
    }

    /**
     * Replaces each reph (र् at the start of a cluster) by REPH after the cluster and its vowel
     * signs: "धर्म" to "धम" + REPH, "कार्यों" to "काय" + "ो" + REPH + "ं".
     */
    private static void moveRephs(StringBuilder text) {
        for (int i = 0; i + 2 < text.length(); i++) {
            if (text.charAt(i) != RA || text.charAt(i + 1) != HALANT || !isConsonant(text, i + 2)
                    || (i > 0 && text.charAt(i - 1) == HALANT)) {
                continue;
            }
            text.delete(i, i + 2);
            int end = i + 1;
            if (end < text.length() && text.charAt(end) == NUKTA) {
                end++;
            }
            while (end + 1 < text.length() && text.charAt(end) == HALANT && isConsonant(text, end + 1)) {
                end += 2;
                if (end < text.length() && text.charAt(end) == NUKTA) {
                    end++;
                }
            }
            while (end < text.length() && REPH_SKIPPED_SIGNS.indexOf(text.charAt(end)) >= 0) {
                end++;
            }
            text.insert(end, REPH);
        }
    }

    private static String toGlyphs(StringBuilder text) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String sequence = null;
            for (int length = 4; length >= 2 && sequence == null; length--) {
                if (i + length <= text.length()) {
                    String glyph = SEQUENCES.get(text.substring(i, i + length));
                    if (glyph != null) {
                        out.append(glyph);
                        i += length;
                        sequence = glyph;
                    }
                }
            }
            if (sequence != null) {
                continue;
            }
            char c = text.charAt(i);
            String[] consonant = CONSONANTS.get(c);
            if (consonant != null) {
                int next = i + 1;
                String nukta = "";
                if (next < text.length() && text.charAt(next) == NUKTA) {
                    nukta = "+";
                    next++;
                }
                boolean halant = next < text.length() && text.charAt(next) == HALANT;
                if (halant && next + 1 < text.length() && text.charAt(next + 1) == RA) {
                    // Rakar: the consonant with the r stroke, e.g. "प्र" to "iz", "ट्र" to "Vª".
                    out.append(consonant[0]).append(nukta).append(ROUND_CONSONANTS.indexOf(c) >= 0 ? "ª" : "z");
                    i = next + 2;
                } else if (halant && consonant[1] != null) {
                    out.append(consonant[1]).append(nukta);
                    i = next + 1;
                } else {
                    out.append(consonant[0]).append(nukta);
                    i = next;
                }
                continue;
            }
            String sign = SIGNS.get(c);
            out.append(sign != null ? sign : String.valueOf(c));
            i++;
        }
        return out.toString();
    }
}
