/*
 * Builds an Array<Adjective> from a JSON array by reading each object's fields by hand, one
 * adjective per element and in array order. The constructor takes the type and JLPT values, and
 * the remaining fields are set afterwards, with slash-separated strings split into LinkedLists.
 */
package eldedor.japaneseconjugation.deserializer

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.LinkedList
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.WordType

class AdjectiveDeserializer(private val gson: Gson) : JsonDeserializer<Array<Adjective>> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Array<Adjective>? {

        // The root must be a JSON array; if it is anything else, the cast throws.
        val arr = json as JsonArray





        val resultList = ArrayList<Adjective>()
        for (element in arr) {
            // Each element must be an object. A type or JLPT string that names no enum constant
            // makes valueOf throw, which aborts the whole array.
            val jlpt = element.asJsonObject["JLPT"]
            val type = element.asJsonObject["type"]
            val adjective =
                Adjective(wordType = WordType.valueOf(type.asString), JLPT = JLPT.valueOf(jlpt.asString))


            // These keys are read with asLong, asInt and asString directly, so each must be
            // present and hold a value of a matching kind.
            adjective.adjectiveID = element.asJsonObject["adjectiveID"].asLong
            adjective.correct = element.asJsonObject["correct"].asInt
            adjective.incorrect = element.asJsonObject["incorrect"].asInt
            adjective.fr = element.asJsonObject["fr"].asString
            // Splitting on "/" mirrors StringLinkedListConverter, so "a/b" becomes [a, b].
            adjective.furigana = LinkedList(element.asJsonObject["furigana"].asString.split("/"))
            adjective.romaji = LinkedList(element.asJsonObject["romaji"].asString.split("/"))
            val kanji = element.asJsonObject["kanji"]
            // Only a non-null kanji is split; a JSON null leaves kanji as the constructor set it.
            if (!kanji.isJsonNull) {

                adjective.kanji = LinkedList(kanji.asString.split("/"))
            }
            adjective.meaning = element.asJsonObject["meaning"].asString
            resultList.add(adjective)
        }






        // Results keep the input order.
        return resultList.toTypedArray()
    }
}
