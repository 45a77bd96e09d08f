/*
 * Loads the bundled verb and adjective JSON assets, parses each with Gson plus a custom array
 * deserializer, and replaces the whole matching database table with the result. migrateVerbs also
 * carries each stored verb's correct and incorrect counts over to the fresh data. Each method sets
 * its own preference flag after its replace call returns.
 */
package eldedor.japaneseconjugation.utility

import android.content.SharedPreferences
import android.content.res.AssetManager
import com.google.gson.GsonBuilder
import java.io.IOException
import javax.inject.Inject
import org.apache.commons.io.IOUtils
import eldedor.japaneseconjugation.database.AppDatabaseProvider
import eldedor.japaneseconjugation.deserializer.AdjectiveDeserializer
import eldedor.japaneseconjugation.deserializer.VerbDeserializer
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.Verb

class DatabaseJsonInserter @Inject constructor(
    private val databaseProvider: AppDatabaseProvider,
    private val assets: AssetManager,
    preferenceHelper: PreferenceHelper
) {
    var prefs: SharedPreferences = preferenceHelper.prefs



    fun migrateVerbs() {
        //Migrate the users current verbs plus history
        val oldVerbs = databaseProvider.get().verbDAO().getVerbs()

        // Keyed by the first furigana entry, and only verbs with at least one answer are kept. A
        // later verb with the same key overwrites an earlier one.
        val currentVerbs = HashMap<String, Verb>()

        oldVerbs.forEach {
            if (it.correct > 0 || it.incorrect > 0) {
                currentVerbs[it.furigana.first()] = it
            }
        }

        val inputStream = assets.open("jsons/verbs.json")
        var json = try {
            inputStream.use { IOUtils.toString(it) }
        }
        catch (e: IOException) { "" }

        val gsonBuilder = GsonBuilder()
        val gson = gsonBuilder.create()
        // gson is built before this registration, so the instance handed to VerbDeserializer has
        // no Array<Verb> adapter of its own.
        gsonBuilder.registerTypeAdapter(Array<Verb>::class.java, VerbDeserializer(gson))

        var verbs = gsonBuilder.create().fromJson(
            json, Array<Verb>::class.java
        ).toList()

        // With no answer history there is nothing to copy, and the parsed counts are stored as
        // they are.
        if (!currentVerbs.isEmpty()) {
            verbs.forEach {
                // Matching is by first furigana: a stored verb with 3 correct and 1 incorrect
                // passes both counts to the new verb with the same key. Unmatched verbs keep their
                // parsed values.
                val currentVerb = currentVerbs[it.furigana.first()] ?: return@forEach
                it.correct = currentVerb.correct
                it.incorrect = currentVerb.incorrect
            }
        }

        databaseProvider.get().verbDAO().replaceAllVerbs(verbs)
        // The flag is written only once replaceAllVerbs has returned; apply() saves it
        // asynchronously.
        prefs.edit().putBoolean(PreferenceHelper.VERBS_INSERTED, true).apply()
    }

    fun insertAdjectives() {
        val inputStream = assets.open("jsons/adjectives.json")
        val json = try {
            inputStream.use { IOUtils.toString(it) }
        }
        catch (e: IOException) { "" }

        val gsonBuilder = GsonBuilder()
        // As in migrateVerbs, this plain gson is created before the adapter is registered.
        val gson = gsonBuilder.create()
        gsonBuilder.registerTypeAdapter(
            Array<Adjective>::class.java,
            AdjectiveDeserializer(gson))

        databaseProvider.get().adjectiveDAO().replaceAllAdjectives(
            gsonBuilder.create().fromJson(
                json, Array<Adjective>::class.java
            ).toList()
        )
        // Adjectives carry no history over, so every stored adjective is replaced by the parsed
        // list.
        prefs.edit().putBoolean(PreferenceHelper.ADJECTIVES_INSERTED, true).apply()
    }
}
