/*
 * Tests `WordConjugator` on the real words from the app's JSON assets. It checks full conjugation
 * tables in kana and kanji, te-forms for each verb ending, grading of typed answers,
 * multiple-choice sets, explanation text and a Parcel round trip. Words are parsed lazily once per
 * test instance with Gson and the project's deserializers, then picked by their reading. Expected
 * forms are written as space-separated strings in the order of `verbConjugations` or
 * `adjectiveConjugations`.
 */
package eldedor.japaneseconjugation.utility

import android.os.Parcel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import eldedor.japaneseconjugation.AppTest
import eldedor.japaneseconjugation.deserializer.AdjectiveDeserializer
import eldedor.japaneseconjugation.deserializer.VerbDeserializer
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.ConjugationType.*
import eldedor.japaneseconjugation.poko.enums.DisplayType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WordConjugatorTest : AppTest() {

    /**
     * The deserializer is registered for the array type itself, so it handles the whole JSON array
     * read from `jsons/`.
     */
    private fun <T> fromAssets(file: String, type: Class<Array<T>>, deserializer: Any): List<T> =
        GsonBuilder().registerTypeAdapter(type, deserializer).create()
            .fromJson(app.assets.open("jsons/$file").reader().readText(), type).toList()

    private val verbs by lazy { fromAssets("verbs.json", Array<Verb>::class.java, VerbDeserializer(Gson())) }
    private val adjectives by lazy { fromAssets("adjectives.json", Array<Adjective>::class.java, AdjectiveDeserializer(Gson())) }

    /**
     * Takes the first word in file order whose furigana contains [kana]; throws if none matches.
     */
    private fun verb(kana: String) = WordConjugator(verbs.first { kana in it.furigana })
    private fun adjective(kana: String) = WordConjugator(adjectives.first { kana in it.furigana })

    private val verbTypes = ConjugationType.verbConjugations
    private val adjectiveTypes = ConjugationType.adjectiveConjugations

    /** [kana] and [kanji] list the forms of [types] in order, alternatives joined by "/". */
    private fun assertTable(conjugator: WordConjugator, types: List<ConjugationType>, kana: String, kanji: String) {
        // Each type yields a set of forms, joined with "/", e.g. "いい/よい". The order of
        // alternatives follows the set's iteration order.
        assertEquals(kana.split(" "), types.map { conjugator.getConjugationForType(it, false).joinToString("/") })
        assertEquals(kanji.split(" "), types.map { conjugator.getConjugationForType(it, true).joinToString("/") })
    }

    /**
     * Swaps the kana prefix for kanji in every form, e.g. "かいた".withStem("か", "書") gives "書いた". A
     * form without that prefix keeps its kana in full.
     */
    private fun String.withStem(kana: String, kanji: String) = split(" ").joinToString(" ") { kanji + it.removePrefix(kana) }

    @Test
    fun formsOfEachKindOfWord() {
        val kaku = "かく かいた かきます かきました かいて かける かいている かかせる かかれる かかせられる かこう かきましょう かけ " +
            "かいてください かけば かきたい かかない かかなかった かきません かきませんでした かかなくて かけない かいていない かかせない " +
            "かかれない かかせられない かくまい かきますまい かくな"
        assertTable(verb("かく"), verbTypes, kaku, kaku.withStem("か", "書"))
        val taberu = "たべる たべた たべます たべました たべて たべられる たべている たべさせる たべられる たべさせられる たべよう " +
            "たべましょう たべろ たべてください たべれば たべたい たべない たべなかった たべません たべませんでした たべなくて たべられない " +
            "たべていない たべさせない たべられない たべさせられない たべまい たべますまい たべるな"
        assertTable(verb("たべる"), verbTypes, taberu, taberu.withStem("た", "食"))
        val kuru = "くる きた きます きました きて こられる きている こさせる こられる こさせられる こよう きましょう こい きてください " +
            "くれば きたい こない こなかった きません きませんでした こなくて こられない きていない こさせない こられない こさせられない " +
            "くるまい きますまい くるな"
        // The stem of くる changes between く, き and こ, so its first kana is replaced instead: "こられる"
        // becomes "来られる".
        assertTable(verb("くる"), verbTypes, kuru, kuru.split(" ").joinToString(" ") { "来" + it.drop(1) })
        val suru = "する した します しました して できる している させる される させられる しよう しましょう しろ してください すれば " +
            "したい しない しなかった しません しませんでした しなくて できない していない させない されない させられない するまい " +
            "しますまい するな"
        assertTable(verb("する"), verbTypes, suru,
            suru.split(" ").joinToString(" ") { if (it.startsWith("でき")) "出来" + it.drop(2) else "為" + it.drop(1) })
        val iku = "いく いった いきます いきました いって いける いっている いかせる いかれる いかせられる いこう いきましょう いけ " +
            "いってください いけば いきたい いかない いかなかった いきません いきませんでした いかなくて いけない いっていない いかせない " +
            "いかれない いかせられない いくまい いきますまい いくな"
        assertTable(verb("いく"), verbTypes, iku, iku.withStem("い", "行"))
        // One verb for each ending checks the te-form sound change, e.g. しぬ gives しんで.
        mapOf("あう" to "あって", "かせぐ" to "かせいで", "はなす" to "はなして", "まつ" to "まって", "しぬ" to "しんで",
            "あそぶ" to "あそんで", "たのむ" to "たのんで", "かえる" to "かえって").forEach { (dictionary, te) ->
            assertEquals(setOf(te), verb(dictionary).getConjugationForType(TE_FORM, false))
        }

        val takai = "たかい たかくない たかかった たかくなかった たかければ たかくて"
        assertTable(adjective("たかい"), adjectiveTypes, takai, takai.withStem("たか", "高"))
        // いい has two kana dictionary forms, but its kanji forms are all built on 良.
        assertTable(adjective("いい"), adjectiveTypes, "いい/よい よくない よかった よくなかった よければ よくて",
            "良い 良くない 良かった 良くなかった 良ければ 良くて")
        val shizuka = "しずかだ しずかじゃない しずかだった しずかじゃなかった しずかなら しずかで"
        assertTable(adjective("しずか"), adjectiveTypes, shizuka, shizuka.withStem("しずか", "静か"))
        // Even when kanji is requested, this form is expected in kana.
        assertEquals(setOf("きれいじゃない"), adjective("きれい").getConjugationForType(ADJECTIVE_NEGATIVE, true))
    }

    @Test
    fun gradingAndExplanation() {
        val taberu = verb("たべる")
        // Answers count in kana or kanji; the polite form does not count as PAST.
        assertTrue(taberu.answerIsCorrect(PAST, "たべた"))
        assertTrue(taberu.answerIsCorrect(PAST, "食べた"))
        assertFalse(taberu.answerIsCorrect(PAST, "たべました"))

        // Run 20 times so the checks hold over repeated calls. Each call needs 4 distinct entries,
        // none keyed by the prompt type, with the correct one shown as kanji, kana and romaji on
        // separate lines.
        repeat(20) {
            val answers = taberu.getMultipleChoiceAnswers(NON_PAST, POTENTIAL, DisplayType.ALL)
            assertEquals("食べられる\nたべられる\ntaberareru", answers[POTENTIAL])
            assertEquals(4, answers.size)
            assertEquals(answers.size, answers.values.toSet().size)
            assertFalse(NON_PAST in answers)
        }

        assertTrue(verb("いく").getExplanation(PAST, app).contains("行った (いった)"))
    }

    @Test
    fun parcelKeepsTheWord() {
        val conjugator = verb("いく")
        val parcel = Parcel.obtain()
        parcel.writeParcelable(conjugator, 0)
        // The read position is rewound to 0 before reading, or the read would start past the
        // written data.
        parcel.setDataPosition(0)
        val restored = parcel.readParcelable<WordConjugator>(WordConjugator::class.java.classLoader)!!
        parcel.recycle()
        assertEquals(conjugator.word, restored.word)
        // The restored word must still be a `Verb` with the same id.
        assertEquals(1230L, (restored.word as Verb).verbID)
    }
}
