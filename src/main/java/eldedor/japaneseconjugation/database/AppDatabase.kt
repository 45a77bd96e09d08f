/*
 * Defines the app's single Room database. It registers the ten entity tables, the type converters
 * and one accessor per DAO. Callers reach it through getDatabase, which builds the instance on
 * first use and then returns that same object every time, so all DAOs share it. A schema change
 * needs DATABASE_VERSION raised together with a matching migration.
 */
package eldedor.japaneseconjugation.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import eldedor.japaneseconjugation.database.dao.AdjectiveDAO
import eldedor.japaneseconjugation.database.dao.ConjugationStatDAO
import eldedor.japaneseconjugation.database.dao.TestOptionConjugationFormDAO
import eldedor.japaneseconjugation.database.dao.TestOptionDAO
import eldedor.japaneseconjugation.database.dao.TestOptionVocabListDAO
import eldedor.japaneseconjugation.database.dao.TestOptionWordTypeDAO
import eldedor.japaneseconjugation.database.dao.VerbDAO
import eldedor.japaneseconjugation.database.dao.VocabListAdjectiveDAO
import eldedor.japaneseconjugation.database.dao.VocabListDAO
import eldedor.japaneseconjugation.database.dao.VocabListVerbDAO
import eldedor.japaneseconjugation.database.typeconverter.ConjugationTypeStringTypeConverter
import eldedor.japaneseconjugation.database.typeconverter.JLPTStringTypeConverter
import eldedor.japaneseconjugation.database.typeconverter.StringLinkedListConverter
import eldedor.japaneseconjugation.database.typeconverter.TestTypeStringTypeConverter
import eldedor.japaneseconjugation.database.typeconverter.WordClassStringTypeConverter
import eldedor.japaneseconjugation.database.typeconverter.WordTypeStringTypeConverter
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.ConjugationStat
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.TestOptionConjugationForm
import eldedor.japaneseconjugation.poko.TestOptionVocabList
import eldedor.japaneseconjugation.poko.TestOptionWordType
import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.VocabList
import eldedor.japaneseconjugation.poko.VocabListAdjective
import eldedor.japaneseconjugation.poko.VocabListVerb

/**
 * Name of the file Room opens in the app's database directory; changing it opens a new, empty
 * database instead of the existing one.
 */
const val DATABASE_NAME = "JapaneseVerbs.db"
/**
 * Must equal the end version of the last migration. For example, raising this to 23 without adding
 * MIGRATION_22_23 makes Room fail when it opens an existing version 22 file, because 22 is not in
 * the destructive fallback list.
 */
const val DATABASE_VERSION = 22

@Database(
    entities = [
        Verb::class,
        Adjective::class,
        TestOption::class,
        TestOptionConjugationForm::class,
        TestOptionWordType::class,
        TestOptionVocabList::class,
        VocabList::class,
        VocabListVerb::class,
        VocabListAdjective::class,
        ConjugationStat::class
    ],
    version = DATABASE_VERSION
)
/**
 * Converters listed here apply to the whole database, covering entity fields and DAO query
 * parameters alike.
 */
@TypeConverters(
    ConjugationTypeStringTypeConverter::class,
    JLPTStringTypeConverter::class,
    StringLinkedListConverter::class,
    TestTypeStringTypeConverter::class,
    WordClassStringTypeConverter::class,
    WordTypeStringTypeConverter::class
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun verbDAO(): VerbDAO
    abstract fun adjectiveDAO(): AdjectiveDAO
    abstract fun testOptionDAO(): TestOptionDAO
    abstract fun testOptionConjugationFormDAO(): TestOptionConjugationFormDAO
    abstract fun testOptionWordTypeDAO(): TestOptionWordTypeDAO
    abstract fun testOptionVocabListDAO(): TestOptionVocabListDAO
    abstract fun vocabListDAO(): VocabListDAO
    abstract fun vocabListVerbDAO(): VocabListVerbDAO
    abstract fun vocabListAdjectiveDAO(): VocabListAdjectiveDAO
    abstract fun conjugationStatDAO(): ConjugationStatDAO

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Double-checked locking: the fast path returns the cached instance without taking the
         * lock. Only when it is null does a thread lock and check again, so two threads racing on
         * first use still build the database once.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * Uses the application context so the singleton holds no Activity. A version 19 file runs
         * the 19→20, 20→21 and 21→22 migrations in that order. Files at versions 1 to 11 are
         * dropped and recreated empty, losing their data. allowMainThreadQueries lets the
         * non-suspending DAOs run on the UI thread.
         */
        private fun buildDatabase(context: Context): AppDatabase {
            val database = Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                DATABASE_NAME
            )   .addMigrations(
                    DatabaseMigrations.MIGRATION_12_13,
                    DatabaseMigrations.MIGRATION_13_14,
                    DatabaseMigrations.MIGRATION_14_15,
                    DatabaseMigrations.MIGRATION_15_16,
                    DatabaseMigrations.MIGRATION_16_17,
                    DatabaseMigrations.MIGRATION_17_18,
                    DatabaseMigrations.MIGRATION_18_19,
                    DatabaseMigrations.MIGRATION_19_20,
                    DatabaseMigrations.MIGRATION_20_21,
                    DatabaseMigrations.MIGRATION_21_22)
                .fallbackToDestructiveMigrationFrom(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)
                .allowMainThreadQueries()
                .build()

            return database
        }
    }


}
