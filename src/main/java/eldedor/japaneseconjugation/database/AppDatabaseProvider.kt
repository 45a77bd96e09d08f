package eldedor.japaneseconjugation.database

import android.content.Context

import javax.inject.Inject
import javax.inject.Provider

/**
 * Provider for the AppDatabase that is initialized using [Context]
 */
class AppDatabaseProvider @Inject constructor(
    private val context: Context
): Provider<AppDatabase> {
    /**
     * Every call returns the same shared instance, so this provider needs no scope of its own.
     */
    override fun get(): AppDatabase = AppDatabase.getDatabase(context)
}
