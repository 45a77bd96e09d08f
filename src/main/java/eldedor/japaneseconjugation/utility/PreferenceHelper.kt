/*
 * Wraps one private SharedPreferences file named "Prefs". It offers boolean access and stores the
 * stat display settings and saved test order as Gson JSON strings. The key names in the companion
 * object are shared with other classes; DatabaseJsonInserter, for example, writes to prefs
 * directly.
 */
package eldedor.japaneseconjugation.utility

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import eldedor.japaneseconjugation.poko.StatDisplaySettings

class PreferenceHelper @Inject constructor(
    val context: Context
) {
    companion object {
        const val PREFS_FILE_NAME = "Prefs"
        const val VERB_TEST_OPTION = "verbTestOption"
        const val NIGHT_MODE = "nightMode"
        const val REMOVE_ADS = "removeAds"
        const val AD_BREAK = "adBreak"
        const val SETTINGS_TUTORIAL_SHOWN = "settingsTutorialShown"
        const val SHOW_ENGLISH_MEANING = "showEnglishMeaning"
        const val VERBS_INSERTED = "verbsInserted"
        const val ADJECTIVES_INSERTED = "adjectivesInserted"
        const val SAVED_TESTS_ORDER = "savedTestsOrder"
        const val MIGRATED_DISPLAY_SETTINGS = "migratedDisplaySettings"
        const val STAT_SETTINGS = "statSettings"
        const val LESSONS_DISPLAY_SETTING = "lessonDisplaySetting"
        const val DISPLAY_SETTING = "displaySetting"

        /**
         * These deprecated keys are still declared, but nothing in this class reads or writes
         * them.
         */
        @Deprecated("old") const val CONVERT_ROMAJI = "convertRomaji"
        @Deprecated("Old") const val STAT_FILTER_SETTING = "statFilterSetting"
        @Deprecated("Old") const val STAT_DISPLAY_SETTINGS = "statDisplaySettings"
    }

    var prefs: SharedPreferences = context.getSharedPreferences(
        PREFS_FILE_NAME,
        Context.MODE_PRIVATE
    )
        private set

    /**
     * A key that was never written reads as false.
     */
    fun getBoolean(preferenceLabel: String) = prefs.getBoolean(preferenceLabel, false)

    fun putBoolean(preferenceLabel: String, value: Boolean) = prefs.edit().putBoolean(preferenceLabel, value).apply()

    fun getStatSettings() : StatDisplaySettings? {
        // When nothing is stored, the default "" reaches Gson, which returns null for empty input;
        // this is why the return type is nullable.
        val json = prefs.getString(STAT_SETTINGS, "")
        val type = object : TypeToken<StatDisplaySettings>(){}.type
        return Gson().fromJson(json, type)
    }

    fun saveStatSettings(statDisplaySettings: StatDisplaySettings) {
        prefs.edit().putString(STAT_SETTINGS, Gson().toJson(statDisplaySettings)).apply()
    }

    fun getSavedTestOrder() : ArrayList<Long>? {
        val json = prefs.getString(SAVED_TESTS_ORDER, "")
        // The TypeToken keeps the element type, so the values are read back as Long rather than
        // Gson's default number type.
        val type = object : TypeToken<ArrayList<Long>>(){}.type
        return Gson().fromJson(json, type)
    }

    fun saveSavedTestOrder(savedTestOrder: ArrayList<Long>) {
        // Each save overwrites the whole stored list with one JSON string.
        prefs.edit().putString(SAVED_TESTS_ORDER, Gson().toJson(savedTestOrder)).apply()
    }
}
