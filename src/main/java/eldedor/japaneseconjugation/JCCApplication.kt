/*
 * At process start, builds the app-wide dependency scope and injects this object's fields, applies
 * the stored night-mode choice, then seeds the database: verbs while the verbs-inserted preference
 * is false, adjectives while the adjectives-inserted preference is false.
 */
package eldedor.japaneseconjugation

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import eldedor.japaneseconjugation.di.AppModule
import eldedor.japaneseconjugation.di.Scopes
import eldedor.japaneseconjugation.utility.DatabaseJsonInserter
import eldedor.japaneseconjugation.utility.PreferenceHelper
import javax.inject.Inject
import toothpick.ktp.KTP

class JCCApplication : Application() {
    @Inject lateinit var preferenceHelper: PreferenceHelper
    @Inject lateinit var databaseJsonInserter: DatabaseJsonInserter

    override fun onCreate() {
        super.onCreate()
        // Has to come first, because both lateinit fields are read right after this and throw
        // until they are injected.
        KTP.openRootScope().openSubScope(Scopes.APP).installModules(AppModule(this)).inject(this)

        AppCompatDelegate.setDefaultNightMode(
            if (preferenceHelper.getBoolean(PreferenceHelper.NIGHT_MODE)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO)

        if (!preferenceHelper.getBoolean(PreferenceHelper.VERBS_INSERTED)) {
            databaseJsonInserter.migrateVerbs()
        }
        if (!preferenceHelper.getBoolean(PreferenceHelper.ADJECTIVES_INSERTED)) {
            databaseJsonInserter.insertAdjectives()
        }
    }
}
