/*
 * Classifies strings as containing kanji or as all hiragana, and transliterates kana to romaji.
 * toRomaji first folds katakana onto hiragana, then walks the kana from left to right. The small
 * tsu, the long mark and ん are handled inline, because their romaji depends on their neighbours.
 * Everything else goes through syllable, which reports how many kana it consumed so the walk can
 * step over a combined pair.
 */
package eldedor.japaneseconjugation.utility

/**
 * Kana helper: tells kanji and hiragana apart and turns kana into Hepburn romaji.
 * [useObsoleteKana] keeps the old kana ゐ and ゑ as "wi" and "we" (otherwise "i" and "e").
 */
class WanaKanaJava(private val useObsoleteKana: Boolean) {

    companion object {
        /**
         * Includes the small kana so that combined syllables can read their second half; ゐ and ゑ
         * are handled in syllable, and っ in toRomaji.
         */
        private val kanaToRomaji = mapOf(
            'あ' to "a", 'い' to "i", 'う' to "u", 'え' to "e", 'お' to "o",
            'か' to "ka", 'き' to "ki", 'く' to "ku", 'け' to "ke", 'こ' to "ko",
            'が' to "ga", 'ぎ' to "gi", 'ぐ' to "gu", 'げ' to "ge", 'ご' to "go",
            'さ' to "sa", 'し' to "shi", 'す' to "su", 'せ' to "se", 'そ' to "so",
            'ざ' to "za", 'じ' to "ji", 'ず' to "zu", 'ぜ' to "ze", 'ぞ' to "zo",
            'た' to "ta", 'ち' to "chi", 'つ' to "tsu", 'て' to "te", 'と' to "to",
            'だ' to "da", 'ぢ' to "ji", 'づ' to "zu", 'で' to "de", 'ど' to "do",
            'な' to "na", 'に' to "ni", 'ぬ' to "nu", 'ね' to "ne", 'の' to "no",
            'は' to "ha", 'ひ' to "hi", 'ふ' to "fu", 'へ' to "he", 'ほ' to "ho",
            'ば' to "ba", 'び' to "bi", 'ぶ' to "bu", 'べ' to "be", 'ぼ' to "bo",
            'ぱ' to "pa", 'ぴ' to "pi", 'ぷ' to "pu", 'ぺ' to "pe", 'ぽ' to "po",
            'ま' to "ma", 'み' to "mi", 'む' to "mu", 'め' to "me", 'も' to "mo",
            'や' to "ya", 'ゆ' to "yu", 'よ' to "yo",
            'ら' to "ra", 'り' to "ri", 'る' to "ru", 'れ' to "re", 'ろ' to "ro",
            'わ' to "wa", 'を' to "o", 'ん' to "n", 'ゔ' to "vu",
            'ぁ' to "a", 'ぃ' to "i", 'ぅ' to "u", 'ぇ' to "e", 'ぉ' to "o",
            'ゃ' to "ya", 'ゅ' to "yu", 'ょ' to "yo", 'ゎ' to "wa"
        )
        private const val SMALL_Y = "ゃゅょ"
        private const val SMALL_VOWELS = "ぁぃぅぇぉ"
        private const val VOWELS = "aiueo"
    }

    /**
     * True only when there is at least one kanji and nothing outside kanji and kana: 食べる passes,
     * while たべる and an empty string fail.
     */
    fun isKanji(input: String): Boolean =
        input.any { isKanjiChar(it) } && input.all { isKanjiChar(it) || isHiraganaChar(it) || isKatakanaChar(it) }

    fun isHiragana(input: String): Boolean = input.isNotEmpty() && input.all { isHiraganaChar(it) }

    fun hiraganaToRomaji(input: Collection<String>): Collection<String> = input.map { toRomaji(it) }

    fun toRomaji(input: String): String {
        // Subtracting 0x60 moves katakana ァ..ヶ onto the matching hiragana; ー lies outside that
        // range, so it survives for the long-mark branch.
        val kana = input.map { if (isKatakanaChar(it) && it in 'ァ'..'ヶ') it - 0x60 else it }
        val result = StringBuilder()
        var index = 0
        while (index < kana.size) {
            val char = kana[index]
            val next = kana.getOrNull(index + 1)
            when {
                char == 'っ' -> {
                    val following = if (next != null) syllable(next, kana.getOrNull(index + 2)).first else ""
                    result.append(
                        when {
                            // っ doubles the next consonant. In まっちゃ the next syllable is cha, so t
                            // is written, giving matcha; in きっぷ it takes p from pu, giving kippu.
                            following.startsWith("ch") -> "t"
                            // A following vowel, or no following kana, leaves no consonant to
                            // double, so the else branch writes xtsu.
                            following.isNotEmpty() && following[0] !in VOWELS -> following.substring(0, 1)
                            else -> "xtsu"
                        }
                    )
                    index++
                }
                char == 'ー' -> {
                    // Repeats the latest vowel written so far, so らーめん gives raamen; if no vowel
                    // has been written yet, nothing is added.
                    result.lastOrNull { it in VOWELS }?.let { result.append(it) }
                    index++
                }
                char == 'ん' -> {
                    // The apostrophe keeps n apart from a following vowel or y, so こんや gives
                    // kon'ya rather than konya.
                    result.append(if (next != null && (kanaToRomaji[next]?.let { it[0] in VOWELS || it[0] == 'y' } == true)) "n'" else "n")
                    index++
                }
                else -> {
                    val (romaji, length) = syllable(char, next)
                    result.append(romaji)
                    index += length
                }
            }
        }
        return result.toString()
    }

    /** The romaji of the kana at hand and how many kana it takes (two for きゃ, ふぁ, ...). */
    private fun syllable(char: Char, next: Char?): Pair<String, Int> {
        val base = when (char) {
            'ゐ' -> if (useObsoleteKana) "wi" else "i"
            'ゑ' -> if (useObsoleteKana) "we" else "e"
            else -> kanaToRomaji[char] ?: return Pair(char.toString(), 1)
        }
        // Combines a syllable of two or more letters that ends in i with a small ゃ, ゅ or ょ: にゃ
        // gives nya and しゃ gives sha. The length check leaves い out.
        if (next != null && base.length > 1 && base.endsWith("i") && next in SMALL_Y) {
            val vowel = kanaToRomaji.getValue(next).last()
            val start = if (base == "shi" || base == "chi" || base == "ji") base.dropLast(1) else base.dropLast(1) + "y"
            return Pair(start + vowel, 2)
        }
        if (next != null && next in SMALL_VOWELS && char != 'っ') {
            // うぃ gives wi and ふぁ gives fa. A one-letter base such as あ returns alone, and the
            // small vowel is then read as its own syllable.
            val start = if (char == 'う') "w" else if (base.length > 1) base.dropLast(1) else return Pair(base, 1)
            return Pair(start + kanaToRomaji.getValue(next), 2)
        }
        return Pair(base, 1)
    }

    private fun isKanjiChar(char: Char) = char in '\u4e00'..'\u9faf' || char in '\u3400'..'\u4dbf' || char == '々'

    private fun isHiraganaChar(char: Char) = char in '\u3041'..'\u309f' || char == 'ー'

    private fun isKatakanaChar(char: Char) = char in '\u30a0'..'\u30ff'
}
