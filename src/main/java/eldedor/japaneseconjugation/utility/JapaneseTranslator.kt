/*
 * Converts typed romaji into hiragana step by step, and tests whether strings consist of or
 * contain romaji letters. romajiToHiragana passes its input one character at a time to the private
 * translateRomajiToHiragana. That function gathers every Latin letter in the accumulated text and
 * maps a group of one, two or three letters to kana, or leaves the letters pending until the next
 * character arrives. Each step rewrites the whole accumulated result, so any letters left over are
 * normally just the unconverted tail behind kana already produced. isRomaji and containsRomaji use
 * the same romajiSet as the translator, so all three agree on which characters count as romaji.
 */
package eldedor.japaneseconjugation.utility

import java.util.Locale

/**
 * Holds no instance state; every member is in the companion object, so callers use
 * JapaneseTranslator.romajiToHiragana(...) and friends without constructing an instance.
 */
class JapaneseTranslator {
    companion object {
        /**
         * One-character strings, so a Char must go through toString before lookup; all 26
         * lowercase ASCII letters are listed, so after lowercasing any other character counts as
         * non-romaji.
         */
        val romajiSet = hashSetOf("a","i","u","e","o","k","q","s","t","c","n","h","f","m","y","r","l","w","g","z","j","d","b","p","x","v")
        /**
         * Read only by the nasal-n rule: an n followed by a vowel starts a syllable such as "na"
         * instead of becoming ん.
         */
        val vowelSet: Set<String> = setOf("a","i","u","e","o")
        /**
         * Takes the accumulated text, which may hold kana already produced ahead of the letters
         * still being typed, and returns it with those letters converted if they form a known
         * group; returning the letters unconverted means they stay pending, and the caller appends
         * the next character and calls again.
         */
        private fun translateRomajiToHiragana(input: String): String {
            // Kotlin's lowercase() is locale-independent, so uppercase typing such as "KA" reaches
            // the tables as "ka".
            var inputProcessed = input.lowercase()
            val inputProcessedBuilder = StringBuilder(inputProcessed)
            // Matches the same 26 letters as romajiSet, so the final step strips exactly the
            // characters that were gathered into onlyRomaji.
            val regex = Regex("[aiueokqstcnhfmyrlwgzjdbpxv]")
            var onlyRomaji = ""
            // Letters are collected wherever they occur, not only at the end; for "k1a",
            // onlyRomaji becomes "ka", and the result puts か after the 1, giving "1か".
            for(index in inputProcessedBuilder.indices){
                if(romajiSet.contains(inputProcessedBuilder[index].toString())){
                    onlyRomaji += inputProcessedBuilder[index]
                }
            }
            // True when every character is a letter, meaning no kana prefix exists; the result is
            // then the replacement alone, or the raw letters when nothing matched.
            val isOnlyRomaji = inputProcessedBuilder.length == onlyRomaji.length
            // Stays empty when the pending letters match nothing, and the final return relies on
            // that to hand the text back unchanged.
            var replacement = ""

            // The branch is chosen by how many letters are pending: a single vowel, a listed pair
            // or a listed triple converts, and anything else is left for the next call.
            when(onlyRomaji.length){
                // Of the single letters, only the five vowels convert on their own.
                1 -> {
                    when(onlyRomaji){
                        "i" -> replacement = "い"
                        "u" -> replacement = "う"
                        "e" -> replacement = "え"
                        "o" -> replacement = "お"
                        "a" -> replacement = "あ"
                        else -> {
                            // A lone consonant behind kana leaves replacement empty, so the
                            // lowercased text comes back as is. With letters only, the input
                            // returns unchanged, in its original case.
                            if(!isOnlyRomaji)
                                replacement = ""
                            else
                                return input
                        }
                    }
                }
                2 -> {
                    val first = onlyRomaji.first().toString()
                    val last = onlyRomaji.last().toString()
                    // Doubled letters: "kk" becomes "っk", keeping the second k as romaji so that a
                    // following "a" yields "っか", while "nn" becomes ん outright. Otherwise an n
                    // before a consonant other than y becomes ん plus that consonant ("nk" → "んk"),
                    // and "ny" and n plus a vowel fall through to the tables.
                    replacement = if(first == last) {
                        //Small Tsu
                        if(onlyRomaji == "nn")
                            "ん"
                        else
                            "っ$last"
                    } else if(first == "n" && !vowelSet.contains(last) && last != "y") {
                        //Nasal N
                        "ん$last"
                    } else {
                        // Pairs that only begin a three-letter group, such as "ky", "sh" or "ch",
                        // match nothing here, reach else, and stay pending until a third letter
                        // arrives.
                        when(onlyRomaji) {
                            "ga" -> "が"
                            "gi" -> "ぎ"
                            "gu" -> "ぐ"
                            "ge" -> "げ"
                            "go" -> "ご"
                            "za" -> "ざ"
                            "zi" -> "じ"
                            "zu" -> "ず"
                            "ze" -> "ぜ"
                            "zo" -> "ぞ"
                            "da" -> "だ"
                            "di" -> "ぢ"
                            "du" -> "づ"
                            "de" -> "で"
                            "do" -> "ど"
                            "ba" -> "ば"
                            "bi" -> "び"
                            "bu" -> "ぶ"
                            "be" -> "べ"
                            "bo" -> "ぼ"
                            "pa" -> "ぱ"
                            "pi" -> "ぴ"
                            "pu" -> "ぷ"
                            "pe" -> "ぺ"
                            "po" -> "ぽ"
                            "xa" -> "ぁ"
                            "xi" -> "ぃ"
                            "xu" -> "ぅ"
                            "xe" -> "ぇ"
                            "xo" -> "ぉ"
                            "ka" -> "か"
                            "ki" -> "き"
                            "ku" -> "く"
                            "ke" -> "け"
                            "ko" -> "こ"
                            "sa" -> "さ"
                            "si" -> "し"
                            "su" -> "す"
                            "se" -> "せ"
                            "so" -> "そ"
                            "ta" -> "た"
                            "te" -> "て"
                            "to" -> "と"
                            "ti" -> "ち"
                            "tu" -> "つ"
                            "na" -> "な"
                            "ni" -> "に"
                            "nu" -> "ぬ"
                            "ne" -> "ね"
                            "no" -> "の"
                            "ha" -> "は"
                            "hi" -> "ひ"
                            "hu" -> "ふ"
                            "he" -> "へ"
                            "ho" -> "ほ"
                            "fu" -> "ふ"
                            "ma" -> "ま"
                            "mi" -> "み"
                            "mu" -> "む"
                            "me" -> "め"
                            "mo" -> "も"
                            "ya" -> "や"
                            "yu" -> "ゆ"
                            "yo" -> "よ"
                            "ra" -> "ら"
                            "ri" -> "り"
                            "ru" -> "る"
                            "re" -> "れ"
                            "ro" -> "ろ"
                            "wa" -> "わ"
                            "vu" -> "ゔ"
                            "wo" -> "を"
                            "va" -> "ゔぁ"
                            "vi" -> "ゔぃ"
                            "ve" -> "ゔぇ"
                            "vo" -> "ゔぉ"
                            "wi" -> "うぃ"
                            "we" -> "うぇ"
                            "wu" -> "う"
                            "qa" -> "くぁ"
                            "qi" -> "くぃ"
                            "qu" -> "くぅ"
                            "qe" -> "くぇ"
                            "qo" -> "くぉ"
                            "fa" -> "ふぁ"
                            "fi" -> "ふぃ"
                            "fe" -> "ふぇ"
                            "fo" -> "ふぉ"
                            "yi" -> "い"
                            "ye" -> "いぇ"
                            "ja" -> "じゃ"
                            "ji" -> "じ"
                            "ju" -> "じゅ"
                            "jo" -> "じょ"
                            "je" -> "じぇ"
                            else -> {
                                // Behind kana the unmatched pair gives an empty replacement and
                                // the text returns unchanged; with letters only, the pair is
                                // returned exactly as typed.
                                if(!isOnlyRomaji)
                                    ""
                                else
                                    return input
                            }
                        }
                    }
                }
                // Reached when a pending pair gains a third letter, e.g. "ky" plus "a".
                3 -> {
                    // Covers y-combinations, the sh/ch/ts spellings, w and h glides, and small
                    // kana written with x or l.
                    when(onlyRomaji){
                        "xya" -> replacement = "ゃ"
                        "xye" -> replacement = "ぇ"
                        "xyo" -> replacement = "ょ"
                        "xyu" -> replacement = "ゅ"
                        "ltu" -> replacement = "っ"
                        "xtu" -> replacement = "っ"
                        "kya" -> replacement = "きゃ"
                        "kyu" -> replacement = "きゅ"
                        "kyi" -> replacement = "きぃ"
                        "kye" -> replacement = "きぇ"
                        "kyo" -> replacement = "きょ"
                        "gya" -> replacement = "ぎゃ"
                        "gyi" -> replacement = "ぎぃ"
                        "gye" -> replacement = "ぎぇ"
                        "gyo" -> replacement = "ぎょ"
                        "gyu" -> replacement = "ぎゅ"
                        "sya" -> replacement = "しゃ"
                        "syu" -> replacement = "しゅ"
                        "syi" -> replacement = "しぃ"
                        "sye" -> replacement = "しぇ"
                        "syo" -> replacement = "しょ"
                        "sha" -> replacement = "しゃ"
                        "shi" -> replacement = "し"
                        "shu" -> replacement = "しゅ"
                        "she" -> replacement = "しぇ"
                        "sho" -> replacement = "しょ"
                        "swa" -> replacement = "すぁ"
                        "swi" -> replacement = "すぃ"
                        "swu" -> replacement = "すぅ"
                        "swe" -> replacement = "すぇ"
                        "swo" -> replacement = "すぉ"
                        "zya" -> replacement = "じゃ"
                        "zyu" -> replacement = "じゅ"
                        "zyi" -> replacement = "じぃ"
                        "zye" -> replacement = "じぇ"
                        "zyo" -> replacement = "じょ"
                        "jya" -> replacement = "じゃ"
                        "jyu" -> replacement = "じゅ"
                        "jyi" -> replacement = "じぃ"
                        "jye" -> replacement = "じぇ"
                        "jyo" -> replacement = "じょ"
                        "tya" -> replacement = "ちゃ"
                        "tyu" -> replacement = "ちゅ"
                        "tyi" -> replacement = "ちぃ"
                        "tye" -> replacement = "ちぇ"
                        "tyo" -> replacement = "ちょ"
                        "cha" -> replacement = "ちゃ"
                        "chi" -> replacement = "ち"
                        "chu" -> replacement = "ちゅ"
                        "che" -> replacement = "ちぇ"
                        "cho" -> replacement = "ちょ"
                        "cya" -> replacement = "ちゃ"
                        "cyu" -> replacement = "ちゅ"
                        "cyi" -> replacement = "ちぃ"
                        "cye" -> replacement = "ちぇ"
                        "cyo" -> replacement = "ちょ"
                        "tsa" -> replacement = "つぁ"
                        "tsu" -> replacement = "つ"
                        "tsi" -> replacement = "つぃ"
                        "tse" -> replacement = "つぇ"
                        "tso" -> replacement = "つぉ"
                        "nya" -> replacement = "にゃ"
                        "nyu" -> replacement = "にゅ"
                        "nyi" -> replacement = "にぃ"
                        "nye" -> replacement = "にぇ"
                        "nyo" -> replacement = "にょ"
                        "hya" -> replacement = "ひゃ"
                        "hyu" -> replacement = "ひゅ"
                        "hyi" -> replacement = "ひぃ"
                        "hye" -> replacement = "ひぇ"
                        "hyo" -> replacement = "ひょ"
                        "bya" -> replacement = "びゃ"
                        "byu" -> replacement = "びゅ"
                        "byi" -> replacement = "びぃ"
                        "bye" -> replacement = "びぇ"
                        "byo" -> replacement = "びょ"
                        "pya" -> replacement = "ぴゃ"
                        "pyu" -> replacement = "ぴゅ"
                        "pyi" -> replacement = "ぴぃ"
                        "pye" -> replacement = "ぴぇ"
                        "pyo" -> replacement = "ぴょ"
                        "mya" -> replacement = "みゃ"
                        "myu" -> replacement = "みゅ"
                        "myi" -> replacement = "みぃ"
                        "mye" -> replacement = "みぇ"
                        "myo" -> replacement = "みょ"
                        "rya" -> replacement = "りゃ"
                        "ryu" -> replacement = "りゅ"
                        "ryi" -> replacement = "りぃ"
                        "rye" -> replacement = "りぇ"
                        "ryo" -> replacement = "りょ"
                        "vya" -> replacement = "ゔゃ"
                        "vyu" -> replacement = "ゔゅ"
                        "vyo" -> replacement = "ゔょ"
                        "qya" -> replacement = "くゃ"
                        "qyu" -> replacement = "くゅ"
                        "qyi" -> replacement = "くぃ"
                        "qye" -> replacement = "くぇ"
                        "qyo" -> replacement = "くょ"
                        "qwa" -> replacement = "くゎ"
                        "qwi" -> replacement = "くぃ"
                        "qwu" -> replacement = "くぅ"
                        "qwe" -> replacement = "くぇ"
                        "qwo" -> replacement = "くぉ"
                        "kwa" -> replacement = "くぁ"
                        "kwi" -> replacement = "くぃ"
                        "kwu" -> replacement = "くぅ"
                        "kwe" -> replacement = "くぇ"
                        "kwo" -> replacement = "くぉ"
                        "gwa" -> replacement = "ぐぁ"
                        "gwi" -> replacement = "ぐぃ"
                        "gwu" -> replacement = "ぐぅ"
                        "gwe" -> replacement = "ぐぇ"
                        "gwo" -> replacement = "ぐぉ"
                        "fwa" -> replacement = "ふぁ"
                        "fwi" -> replacement = "ふぃ"
                        "fwu" -> replacement = "ふぅ"
                        "fwe" -> replacement = "ふぇ"
                        "fwo" -> replacement = "ふぉ"
                        "fya" -> replacement = "ふゃ"
                        "fyu" -> replacement = "ふゅ"
                        "fyi" -> replacement = "ふぃ"
                        "fye" -> replacement = "ふぇ"
                        "fyo" -> replacement = "ふょ"
                        "twa" -> replacement = "とぁ"
                        "twi" -> replacement = "とぃ"
                        "twu" -> replacement = "とぅ"
                        "two" -> replacement = "とぉ"
                        "twe" -> replacement = "とぇ"
                        "tha" -> replacement = "てゃ"
                        "thi" -> replacement = "てぃ"
                        "thu" -> replacement = "てゅ"
                        "the" -> replacement = "てぇ"
                        "tho" -> replacement = "てょ"
                        "dwa" -> replacement = "どぁ"
                        "dwi" -> replacement = "どぃ"
                        "dwu" -> replacement = "どぅ"
                        "dwe" -> replacement = "どぇ"
                        "dwo" -> replacement = "どぉ"
                        "dya" -> replacement = "ぢゃ"
                        "dyu" -> replacement = "ぢゅ"
                        "dyi" -> replacement = "ぢぃ"
                        "dhe" -> replacement = "でぇ"
                        "dye" -> replacement = "ぢぇ"
                        "dyo" -> replacement = "ぢょ"
                        "dha" -> replacement = "でゃ"
                        "dhu" -> replacement = "でゅ"
                        "dhi" -> replacement = "でぃ"
                        "dho" -> replacement = "でょ"
                        "wha" -> replacement = "うぁ"
                        "whi" -> replacement = "うぃ"
                        "whe" -> replacement = "うぇ"
                        "who" -> replacement = "うぉ"
                        else -> {
                            // An unlisted triple is left as is; with letters only, the lowercased
                            // letters are returned, so the next character makes a four-letter
                            // tail.
                            if(!isOnlyRomaji)
                                replacement = ""
                            else
                                return onlyRomaji
                        }
                    }
                }
                else -> {
                    // Covers zero letters and four or more, with no conversion attempted. Empty
                    // input returns empty (isOnlyRomaji is true when nothing is checked). Text
                    // with no Latin letters returns lowercased.
                    if(!isOnlyRomaji)
                        replacement = ""
                    else
                        return onlyRomaji
                }
            }

            // Three outcomes: letters only returns the kana alone; a match behind kana strips the
            // letters and appends the kana; no match returns the lowercased text with nothing
            // removed.
            return if(isOnlyRomaji){
                replacement
            } else if(replacement.isNotEmpty()){
                // Example: "かnj" has onlyRomaji "nj" and replacement "んj"; removing the letters
                // leaves "か", so the result is "かんj", and a following "i" turns it into "かんじ".
                regex.replace(inputProcessedBuilder, "") + replacement
            } else {
                inputProcessedBuilder.toString() + replacement
            }
        }

        /**
         * Mirrors typing by appending one character and reconverting after each append. For "kya":
         * "k" stays "k", "ky" stays "ky", then "kya" becomes "きゃ". For "kka": "k", then "っk", then
         * "っか".
         */
        fun romajiToHiragana(input: String): String{
            var convertedRomaji = ""

            for(index in input.indices){
                // The full accumulated string is passed each time, so the helper sees the kana
                // prefix plus the pending letters, and each step rescans the whole string.
                convertedRomaji += input[index]
                convertedRomaji = translateRomajiToHiragana(convertedRomaji)
            }

            // Letters still pending at the end stay as romaji; "kan" gives "かn", because a lone n
            // waits for a following letter.
            return convertedRomaji
        }


        /**
         * True only if every character, lowercased with the device's default locale, is in
         * romajiSet. An empty string gives true because the loop never runs.
         */
        fun isRomaji(input: String): Boolean{
            for(letter in input.lowercase(Locale.getDefault())){
                if(!romajiSet.contains(letter.toString())){
                    return false
                }
            }
            return true
        }

        /**
         * Returns true at the first character found in romajiSet. An empty string, or one with no
         * Latin letters, gives false.
         */
        fun containsRomaji(input: String): Boolean{
            for(letter in input.lowercase(Locale.getDefault())){
                if(romajiSet.contains(letter.toString())){
                    return true
                }
            }
            return false
        }

    }
}
