/*
 * Produces the conjugated forms of a Word by rule, along with the texts a quiz shows around them.
 * verbKind sorts a verb into a class, verbStems builds that class's stems, and conjugateVerb adds
 * the ending for the requested type; adjectives go through conjugateAdjective instead.
 * getConjugationForType applies this to each stored spelling. The public helpers build answer
 * checks, display strings, multiple-choice sets and explanations on top of it, with lesson texts
 * chosen in the display style stored in preferences. Parcelling writes only the Word, and the
 * conjugator is rebuilt from it.
 */
package eldedor.japaneseconjugation.utility

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.extensions.toCommaSeparatedString
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.ConjugationType.*
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.poko.enums.WordType

/**
 * Conjugates a [Word]: every kana and kanji spelling it stores, in every [ConjugationType] of its word class.
 */
class WordConjugator(val word: Word) : Parcelable {

    private enum class VerbKind { GODAN, ICHIDAN, SURU, KURU, IKU }

    private class VerbStems(
        val dictionary: String, val negative: String, val masu: String, val te: String, val ta: String,
        val potential: String, val causative: String, val passive: String, val volitional: String,
        val command: String, val ba: String
    )

    /**
     * Reads back the Word written by writeToParcel, using Word's class loader.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<Parcelable>(Word::class.java.classLoader) as Word)

    /**
     * The checks run in this order, so an Ichidan word type wins before any reading test; the
     * value is recomputed on every access.
     */
    private val verbKind: VerbKind
        get() = when {
            word.wordType == WordType.Ichidan -> VerbKind.ICHIDAN
            // furigana is a collection of readings, so this needs a reading that is exactly する;
            // the くる check below works the same way.
            word.furigana.contains("する") -> VerbKind.SURU
            word.furigana.contains("くる") -> VerbKind.KURU
            // A reading of いく or ゆく, or a kanji spelling ending in 行く, marks the verb whose te and
            // ta forms break the godan pattern.
            word.furigana.any { it == "いく" || it == "ゆく" } || word.kanji?.any { it.endsWith("行く") } == true -> VerbKind.IKU
            else -> VerbKind.GODAN
        }

    private val nonPast: ConjugationType
        get() = if (word.wordClass() == WordClass.VERB) NON_PAST else ADJECTIVE_NON_PAST

    fun getConjugationForType(type: ConjugationType, useKanji: Boolean): Set<String> {
        val kanji = word.kanji
        // Kanji spellings are used only when requested and present; a word without kanji falls
        // back to its kana, so useKanji true still yields forms.
        val spellings = if (useKanji && !kanji.isNullOrEmpty()) kanji else word.furigana
        // Types that do not apply give null and are dropped. The LinkedHashSet keeps spelling
        // order and removes duplicates, so a word with no applicable form yields an empty set.
        return spellings.mapNotNull {
            if (word.wordClass() == WordClass.VERB) conjugateVerb(it, type) else conjugateAdjective(it, type)
        }.toCollection(LinkedHashSet())
    }

    fun answerIsCorrect(type: ConjugationType, answer: String): Boolean {
        val trimmed = answer.trim()
        // The trimmed input must equal one form exactly, in kana or kanji; no other normalisation
        // is done.
        return trimmed in getConjugationForType(type, false) || trimmed in getConjugationForType(type, true)
    }

    fun buildConjugationStringForDisplayType(displayType: DisplayType, type: ConjugationType): String {
        val japanese = getConjugationForType(type, true).toCommaSeparatedString()
        val kana = getConjugationForType(type, false)
        val hiragana = kana.toCommaSeparatedString()
        // Romaji is derived from the kana forms, with ゐ and ゑ read as i and e.
        val romaji = WanaKanaJava(false).hiraganaToRomaji(kana).toCommaSeparatedString()
        val hasKanji = !word.kanji.isNullOrEmpty()
        val lines = when (displayType) {
            DisplayType.JAP -> listOf(japanese)
            DisplayType.HIR -> listOf(hiragana)
            DisplayType.ROM -> listOf(romaji)
            // Without kanji, the Japanese line falls back to the same kana, so JAP_HIR and ALL
            // drop it.
            DisplayType.JAP_HIR -> if (hasKanji) listOf(japanese, hiragana) else listOf(hiragana)
            DisplayType.JAP_ROM -> listOf(japanese, romaji)
            DisplayType.HIR_ROM -> listOf(hiragana, romaji)
            DisplayType.ALL -> if (hasKanji) listOf(japanese, hiragana, romaji) else listOf(hiragana, romaji)
        }
        return lines.joinToString("\n")
    }

    fun getMultipleChoiceAnswers(
        start: ConjugationType,
        end: ConjugationType,
        displayType: DisplayType
    ): LinkedHashMap<ConjugationType, String> {
        // The correct answer goes in first under end, so it survives the size cap and blocks a
        // distractor with the same text.
        val answers = linkedMapOf(end to buildConjugationStringForDisplayType(displayType, end))
        // Distractors come from the same class as end, either verbs or adjectives.
        val types = if (end.wordType() == WordClass.VERB) ConjugationType.verbConjugations
        else ConjugationType.adjectiveConjugations
        for (type in types.shuffled()) {
            // The cap counts the correct answer, so at most three distractors are added; if too
            // few types give a distinct, non-blank text, fewer choices come back.
            if (answers.size == MULTIPLE_CHOICE_ANSWERS) break
            // The starting form is never offered, and a type already chosen is skipped.
            if (type == start || type in answers) continue
            val answer = buildConjugationStringForDisplayType(displayType, type)
            // A blank text means the type has no form for this word, and a text equal to one
            // already present would show two identical choices.
            if (answer.isNotBlank() && answer !in answers.values) answers[type] = answer
        }
        val shuffled = LinkedHashMap<ConjugationType, String>()
        // Shuffling the keys again moves the correct answer off the first position.
        answers.keys.shuffled().forEach { shuffled[it] = answers.getValue(it) }
        return shuffled
    }

    /**
     * Paragraphs are joined by a blank line, and the lesson or exception paragraph is left out
     * when it is null.
     */
    fun getExplanation(type: ConjugationType, context: Context): String =
        listOfNotNull(
            context.getString(R.string.conjugator_explanation_forms, display(nonPast), display(type)),
            lesson(type, context),
            exception(type, context)
        ).joinToString("\n\n")

    /**
     * Like getExplanation, but the first paragraph relates the starting form to the plain form,
     * and the lesson and exception follow startingType.
     */
    fun explainNonPast(context: Context, startingType: ConjugationType): String =
        listOfNotNull(
            context.getString(
                R.string.conjugator_explanation_non_past,
                display(startingType), startingType.type.lowercase(), display(nonPast)
            ),
            lesson(startingType, context),
            exception(startingType, context)
        ).joinToString("\n\n")

    private fun display(type: ConjugationType): String {
        val kana = getConjugationForType(type, false).toCommaSeparatedString()
        // Kanji forms come first with the kana in brackets, as in 食べた (たべた); without kanji, only
        // the kana is shown.
        return if (word.kanji.isNullOrEmpty()) kana
        else "${getConjugationForType(type, true).toCommaSeparatedString()} ($kana)"
    }

    private fun conjugateVerb(verb: String, type: ConjugationType): String? {
        val kind = verbKind
        // Spellings ending in 為る or 来る are conjugated through their kana reading, and the kanji is
        // put back afterwards.
        val irregularKanji = when {
            kind == VerbKind.SURU && verb.endsWith("為る") -> "為"
            kind == VerbKind.KURU && verb.endsWith("来る") -> "来"
            else -> null
        }
        if (irregularKanji != null) {
            val prefix = verb.dropLast(2)
            // The rebuilt spelling ends in kana, so this recursive call cannot take the kanji
            // branch again; a null result passes straight through.
            val ending = conjugateVerb(prefix + if (kind == VerbKind.SURU) "する" else "くる", type)
                ?.drop(prefix.length) ?: return null
            // For 来る in PAST, くる gives きた and its first kana is swapped back, giving 来た. A result
            // starting with でき takes 出来 instead, so 為る in the potential gives 出来る.
            return prefix + if (ending.startsWith("でき")) "出来" + ending.drop(2) else irregularKanji + ending.drop(1)
        }
        val stems = verbStems(verb, kind)
        return when (type) {
            NON_PAST -> stems.dictionary
            PAST -> stems.ta
            POLITE -> stems.masu + "ます"
            POLITE_PAST -> stems.masu + "ました"
            TE_FORM -> stems.te
            POTENTIAL -> stems.potential
            PROGRESSIVE -> stems.te + "いる"
            CAUSATIVE -> stems.causative
            PASSIVE -> stems.passive
            // Drops る from the causative and adds られる: 書かせる gives 書かせられる, and 食べさせる gives 食べさせられる.
            CAUSATIVE_PASSIVE -> stems.causative.dropLast(1) + "られる"
            VOLITIONAL -> stems.volitional
            POLITE_VOLITIONAL -> stems.masu + "ましょう"
            COMMAND -> stems.command
            POLITE_COMMAND -> stems.te + "ください"
            BA -> stems.ba
            TAI -> stems.masu + "たい"
            NEGATIVE -> stems.negative + "ない"
            NEGATIVE_PAST -> stems.negative + "なかった"
            NEGATIVE_POLITE -> stems.masu + "ません"
            NEGATIVE_POLITE_PAST -> stems.masu + "ませんでした"
            NEGATIVE_TE_FORM -> stems.negative + "なくて"
            // The negatives of the potential, causative and passive drop the final る of the
            // positive form and add ない, so 書ける gives 書けない.
            NEGATIVE_POTENTIAL -> stems.potential.dropLast(1) + "ない"
            NEGATIVE_PROGRESSIVE -> stems.te + "いない"
            NEGATIVE_CAUSATIVE -> stems.causative.dropLast(1) + "ない"
            NEGATIVE_PASSIVE -> stems.passive.dropLast(1) + "ない"
            NEGATIVE_CAUSATIVE_PASSIVE -> stems.causative.dropLast(1) + "られない"
            // まい follows the ichidan stem, as in 食べまい, but the whole dictionary form for the
            // others, as in 書くまい and するまい.
            NEGATIVE_VOLITIONAL -> (if (kind == VerbKind.ICHIDAN) verb.dropLast(1) else verb) + "まい"
            NEGATIVE_POLITE_VOLITIONAL -> stems.masu + "ますまい"
            NEGATIVE_COMMAND -> stems.dictionary + "な"
            else -> null
        }
    }

    private fun verbStems(verb: String, kind: VerbKind): VerbStems {
        // base drops the final kana (る or the godan ending), and prefix drops two, the する or くる of
        // an irregular verb.
        val base = verb.dropLast(1)
        val prefix = verb.dropLast(2)
        return when (kind) {
            // For 食べる: the negative and masu stems are 食べ, te is 食べて, the potential and passive
            // are both 食べられる, the command is 食べろ and ba is 食べれば.
            VerbKind.ICHIDAN -> VerbStems(
                verb, base, base, base + "て", base + "た", base + "られる", base + "させる", base + "られる",
                base + "よう", base + "ろ", base + "れば"
            )
            // Each stem follows the prefix, so the spelling する yields し, して, できる and so on; KURU
            // switches between こ, き and く in the same way.
            VerbKind.SURU -> VerbStems(
                verb, prefix + "し", prefix + "し", prefix + "して", prefix + "した", prefix + "できる",
                prefix + "させる", prefix + "される", prefix + "しよう", prefix + "しろ", prefix + "すれば"
            )
            VerbKind.KURU -> VerbStems(
                verb, prefix + "こ", prefix + "き", prefix + "きて", prefix + "きた", prefix + "こられる",
                prefix + "こさせる", prefix + "こられる", prefix + "こよう", prefix + "こい", prefix + "くれば"
            )
            VerbKind.GODAN, VerbKind.IKU -> {
                // The column of the final kana picks the matching kana in each GODAN table, and an
                // ending not in the table is read as る.
                val column = GODAN_ENDINGS.indexOf(verb.last()).takeIf { it >= 0 } ?: GODAN_ENDINGS.lastIndex
                // 行く takes って where its く column would give いて, which gives 行って and 行った.
                val te = base + if (kind == VerbKind.IKU) "って" else GODAN_TE[column]
                // The past is built from te: 書いて gives 書いた, and 泳いで and 飲んで give 泳いだ and 飲んだ.
                val ta = te.dropLast(1) + if (te.endsWith("で")) "だ" else "た"
                // For 書く, the a stem 書か serves the negative, causative 書かせる and passive 書かれる. The
                // e stem 書け serves potential 書ける, the command and 書けば, and the o column plus う
                // gives 書こう. う verbs use わ, so 買う gives 買わない.
                val a = base + GODAN_A[column]
                val e = base + GODAN_E[column]
                VerbStems(
                    verb, a, base + GODAN_I[column], te, ta, e + "る", a + "せる", a + "れる",
                    base + GODAN_O[column] + "う", e, e + "ば"
                )
            }
        }
    }

    private fun conjugateAdjective(adjective: String, type: ConjugationType): String? {
        // Na-adjectives take copula endings after the bare word.
        if (word.wordType == WordType.NA) {
            return when (type) {
                NON_PAST, ADJECTIVE_NON_PAST -> adjective + "だ"
                ADJECTIVE_NEGATIVE -> adjective + "じゃない"
                ADJECTIVE_PAST -> adjective + "だった"
                ADJECTIVE_NEGATIVE_PAST -> adjective + "じゃなかった"
                ADJECTIVE_BA -> adjective + "なら"
                ADJECTIVE_TE -> adjective + "で"
                else -> null
            }
        }
        // いい conjugates from よ, giving よくない and よかった; other i-adjectives drop their final い.
        val stem = if (adjective == "いい") "よ" else adjective.dropLast(1)
        return when (type) {
            // Both non-past types return the word unchanged, so either one works for an adjective.
            NON_PAST, ADJECTIVE_NON_PAST -> adjective
            ADJECTIVE_NEGATIVE -> stem + "くない"
            ADJECTIVE_PAST -> stem + "かった"
            ADJECTIVE_NEGATIVE_PAST -> stem + "くなかった"
            ADJECTIVE_BA -> stem + "ければ"
            ADJECTIVE_TE -> stem + "くて"
            else -> null
        }
    }

    /**
     * Each case picks the three resources of one lesson, in Japanese, hiragana and romaji; types
     * without a lesson, such as the non-past ones, give null.
     */
    private fun lesson(type: ConjugationType, context: Context): String? = when (type) {
        PAST -> lessonText(context, R.string.verb_lesson_past_japanese, R.string.verb_lesson_past_hiragana, R.string.verb_lesson_past_romaji)
        POLITE -> lessonText(context, R.string.verb_lesson_polite_japanese, R.string.verb_lesson_polite_hiragana, R.string.verb_lesson_polite_romaji)
        POLITE_PAST -> lessonText(context, R.string.verb_lesson_past_polite_japanese, R.string.verb_lesson_past_polite_hiragana, R.string.verb_lesson_past_polite_romaji)
        TE_FORM -> lessonText(context, R.string.verb_lesson_te_form_japanese, R.string.verb_lesson_te_form_hiragana, R.string.verb_lesson_te_form_romaji)
        POTENTIAL -> lessonText(context, R.string.verb_lesson_potential_japanese, R.string.verb_lesson_potential_hiragana, R.string.verb_lesson_potential_romaji)
        PROGRESSIVE -> lessonText(context, R.string.verb_lesson_progressive_japanese, R.string.verb_lesson_progressive_hiragana, R.string.verb_lesson_progressive_romaji)
        CAUSATIVE -> lessonText(context, R.string.verb_lesson_causative_japanese, R.string.verb_lesson_causative_hiragana, R.string.verb_lesson_causative_romaji)
        PASSIVE -> lessonText(context, R.string.verb_lesson_passive_japanese, R.string.verb_lesson_passive_hiragana, R.string.verb_lesson_passive_romaji)
        CAUSATIVE_PASSIVE -> lessonText(context, R.string.verb_lesson_causative_passive_japanese, R.string.verb_lesson_causative_passive_hiragana, R.string.verb_lesson_causative_passive_romaji)
        VOLITIONAL -> lessonText(context, R.string.verb_lesson_volitional_japanese, R.string.verb_lesson_volitional_hiragana, R.string.verb_lesson_volitional_romaji)
        POLITE_VOLITIONAL -> lessonText(context, R.string.verb_lesson_polite_volitional_japanese, R.string.verb_lesson_polite_volitional_hiragana, R.string.verb_lesson_polite_volitional_romaji)
        COMMAND -> lessonText(context, R.string.verb_lesson_command_japanese, R.string.verb_lesson_command_hiragana, R.string.verb_lesson_command_romaji)
        POLITE_COMMAND -> lessonText(context, R.string.verb_lesson_polite_command_japanese, R.string.verb_lesson_polite_command_hiragana, R.string.verb_lesson_polite_command_romaji)
        // The verb ba lesson also serves adjectives.
        BA, ADJECTIVE_BA -> lessonText(context, R.string.verb_lesson_ba_japanese, R.string.verb_lesson_ba_hiragana, R.string.verb_lesson_ba_romaji)
        TAI -> lessonText(context, R.string.verb_lesson_tai_form_japanese, R.string.verb_lesson_tai_form_hiragana, R.string.verb_lesson_tai_form_romaji)
        NEGATIVE -> lessonText(context, R.string.verb_lesson_negative_japanese, R.string.verb_lesson_negative_hiragana, R.string.verb_lesson_negative_romaji)
        NEGATIVE_PAST -> lessonText(context, R.string.verb_lesson_negative_past_japanese, R.string.verb_lesson_negative_past_hiragana, R.string.verb_lesson_negative_past_romaji)
        NEGATIVE_POLITE -> lessonText(context, R.string.verb_lesson_negative_polite_japanese, R.string.verb_lesson_negative_polite_hiragana, R.string.verb_lesson_negative_polite_romaji)
        NEGATIVE_POLITE_PAST -> lessonText(context, R.string.verb_lesson_negative_past_polite_japanese, R.string.verb_lesson_negative_past_polite_hiragana, R.string.verb_lesson_negative_past_polite_romaji)
        NEGATIVE_TE_FORM -> lessonText(context, R.string.verb_lesson_negative_te_form_japanese, R.string.verb_lesson_negative_te_form_hiragana, R.string.verb_lesson_negative_te_form_romaji)
        NEGATIVE_POTENTIAL -> lessonText(context, R.string.verb_lesson_negative_potential_japanese, R.string.verb_lesson_negative_potential_hiragana, R.string.verb_lesson_negative_potential_romaji)
        NEGATIVE_PROGRESSIVE -> lessonText(context, R.string.verb_lesson_negative_progressive_japanese, R.string.verb_lesson_negative_progressive_hiragana, R.string.verb_lesson_negative_progressive_romaji)
        NEGATIVE_CAUSATIVE -> lessonText(context, R.string.verb_lesson_negative_causative_japanese, R.string.verb_lesson_negative_causative_hiragana, R.string.verb_lesson_negative_causative_romaji)
        NEGATIVE_PASSIVE -> lessonText(context, R.string.verb_lesson_negative_passive_japanese, R.string.verb_lesson_negative_passive_hiragana, R.string.verb_lesson_negative_passive_romaji)
        NEGATIVE_CAUSATIVE_PASSIVE -> lessonText(context, R.string.verb_lesson_negative_causative_passive_japanese, R.string.verb_lesson_negative_causative_passive_hiragana, R.string.verb_lesson_negative_causative_passive_romaji)
        NEGATIVE_VOLITIONAL -> lessonText(context, R.string.verb_lesson_negative_volitional_japanese, R.string.verb_lesson_negative_volitional_hiragana, R.string.verb_lesson_negative_volitional_romaji)
        NEGATIVE_POLITE_VOLITIONAL -> lessonText(context, R.string.verb_lesson_negative_polite_volitional_japanese, R.string.verb_lesson_negative_polite_volitional_hiragana, R.string.verb_lesson_negative_polite_volitional_romaji)
        NEGATIVE_COMMAND -> lessonText(context, R.string.verb_lesson_negative_command_japanese, R.string.verb_lesson_negative_command_hiragana, R.string.verb_lesson_negative_command_romaji)
        ADJECTIVE_NEGATIVE -> lessonText(context, R.string.adjective_lesson_negative_japanese, R.string.adjective_lesson_negative_hiragana, R.string.adjective_lesson_negative_romaji)
        ADJECTIVE_PAST -> lessonText(context, R.string.adjective_lesson_past_japanese, R.string.adjective_lesson_past_hiragana, R.string.adjective_lesson_past_romaji)
        ADJECTIVE_NEGATIVE_PAST -> lessonText(context, R.string.adjective_lesson_negative_past_japanese, R.string.adjective_lesson_negative_past_hiragana, R.string.adjective_lesson_negative_past_romaji)
        ADJECTIVE_TE -> lessonText(context, R.string.adjective_lesson_te_form_japanese, R.string.adjective_lesson_te_form_hiragana, R.string.adjective_lesson_te_form_romaji)
        else -> null
    }

    private fun exception(type: ConjugationType, context: Context): String? = when {
        // The plain form itself never gets an exception note.
        type == nonPast -> null
        // Only an i-adjective whose reading is いい gets a note, and the same resource fills both
        // the Japanese and the hiragana slot.
        word.wordClass() == WordClass.ADJECTIVE ->
            if (word.wordType == WordType.I && word.furigana.contains("いい")) lessonText(
                context, R.string.adjective_lesson_exception_explanation,
                R.string.adjective_lesson_exception_explanation, R.string.adjective_lesson_exception_explanation_romaji
            ) else null
        // する and くる verbs get the irregular note for every type except the plain form.
        verbKind == VerbKind.SURU || verbKind == VerbKind.KURU ->
            context.getString(R.string.conjugator_explanation_irregular, display(NON_PAST))
        // 行く verbs get a note only for the types built on the te or ta form.
        verbKind == VerbKind.IKU && type in listOf(PAST, TE_FORM, PROGRESSIVE, POLITE_COMMAND, NEGATIVE_PROGRESSIVE) ->
            context.getString(R.string.conjugator_explanation_iku, display(NON_PAST), display(TE_FORM), display(PAST))
        else -> null
    }

    private fun lessonText(context: Context, japanese: Int, hiragana: Int, romaji: Int): String {
        // Read directly from the preferences file; the default, and any stored value other than
        // HIR or ROM, selects the Japanese text.
        val displayType = context.getSharedPreferences(PreferenceHelper.PREFS_FILE_NAME, Context.MODE_PRIVATE)
            .getString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.JAP.name)
        return context.getString(
            when (displayType) {
                DisplayType.HIR.name -> hiragana
                DisplayType.ROM.name -> romaji
                else -> japanese
            }
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the Word is stored, and every other value is derived again from it.
        parcel.writeParcelable(word as Parcelable, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Besides creating instances, the companion holds the tables that the conjugation rules read.
     */
    companion object CREATOR : Parcelable.Creator<WordConjugator> {
        /**
         * The number of choices, counting the correct one.
         */
        private const val MULTIPLE_CHOICE_ANSWERS = 4
        /**
         * The godan tables are aligned by column: the kana at index i of each string, and entry i
         * of GODAN_TE, belong to the ending at index i here.
         */
        private const val GODAN_ENDINGS = "うくぐすつぬぶむる"
        private const val GODAN_A = "わかがさたなばまら"
        private const val GODAN_I = "いきぎしちにびみり"
        private const val GODAN_E = "えけげせてねべめれ"
        private const val GODAN_O = "おこごそとのぼもろ"
        private val GODAN_TE = listOf("って", "いて", "いで", "して", "って", "んで", "んで", "んで", "って")

        override fun createFromParcel(parcel: Parcel): WordConjugator = WordConjugator(parcel)

        override fun newArray(size: Int): Array<WordConjugator?> = arrayOfNulls(size)
    }
}
