/*
 * Upgrades the app's Room SQLite database step by step from schema version 12 to 22, changing both
 * table shapes and stored word data. Each MIGRATION_x_y object runs raw SQL on the
 * SupportSQLiteDatabase it is given, and each step assumes the table and column names the step
 * before it left behind: for example, the verbs column type becomes wordClass at 17 and wordType
 * at 21. Most table rebuilds follow one pattern: copy the rows into a temp table, drop the
 * original, recreate it with the new columns, copy the shared columns back, then drop the temp
 * table. The private helpers build DROP statements and insert per-test-option rows, and the 16→17
 * step turns per-form flag columns into rows of the conjugation form table.
 */
package eldedor.japaneseconjugation.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.ConjugationType.*

class DatabaseMigrations {
    // Everything sits in the companion object, so each migration is reachable as
    // DatabaseMigrations.MIGRATION_x_y without an instance. The string constants are the table
    // names spliced into the SQL below, including three old tables (verb test options, verb stats
    // and adjective stats) that later steps drop. Handed to Room together, the ten migrations
    // chain by their start and end versions, so a version 12 database passes through every step in
    // order up to 22.
    companion object {
        /**
         * Created by the 12→13 step, then merged into CONJUGATION_STATS and dropped by the 16→17
         * step.
         */
        const val ADJECTIVE_CONJUGATION_STATS = "adjectiveConjugationStats"
        /**
         * Shared stats table created at 17. Its primary key is conjugationType alone, so verb and
         * adjective rows must never share a conjugationType string.
         */
        const val CONJUGATION_STATS = "conjugationStats"
        /**
         * Each row links one test option to one conjugation form. isStartingForm is 1 only for the
         * NON_PAST and ADJECTIVE_NON_PAST rows added by the 16→17 step, and 0 for every selected
         * form.
         */
        const val TEST_OPTION_CONJUGATION_FORMS = "testOptionConjugationForms"
        /**
         * Replaces VERB_TEST_OPTIONS_TABLE from 13 onward; its testOptionID is the key that the
         * conjugation form, word type and vocab list tables reference.
         */
        const val TEST_OPTIONS_TABLE = "testOptions"
        /**
         * Rebuilt at 13, 17 and 21; the word category column is type before 17, wordClass from 17
         * to 21, and wordType after that.
         */
        const val VERBS_TABLE =  "verbs"
        const val ADJECTIVE_TABLE =  "adjectives"
        /**
         * Used only by the 16→17 step, which reads it and then drops it; no step here creates it.
         */
        const val VERB_CONJUGATION_STATS = "verbConjugationStats"
        /**
         * Holds option rows before version 13, where the question count column is numberOfVerbs
         * and the key is verbTestOptionID.
         */
        const val VERB_TEST_OPTIONS_TABLE =  "verbTestOptions"

        /**
         * Adds one selected-form row with isStartingForm 0, storing the enum constant's name as
         * text. For example, POLITE with option 3 runs VALUES ('POLITE', 3, 0). Starting-form rows
         * are not made here; the 16→17 loop inserts those itself with isStartingForm 1.
         */
        private fun insertConjugationForm(
            conjugationType: ConjugationType,
            testOptionId: Long,
            db: SupportSQLiteDatabase
        ) {
            db.execSQL("INSERT INTO $TEST_OPTION_CONJUGATION_FORMS (conjugationType, testOptionId, isStartingForm) VALUES ('${conjugationType.name}', $testOptionId, 0)")
        }

        /**
         * Gives one test option the four word type rows Godan, Ichidan, NA and I, in that order,
         * so an option migrated to 21 covers every word type. Each call adds four rows and does
         * not check for rows already there, so calling it twice for one option yields eight.
         */
        private fun insertDefaultWordTypes(
            testOptionId: Long,
            db: SupportSQLiteDatabase
        ) {
            db.execSQL("INSERT INTO testOptionWordTypes (wordType, testOptionId) VALUES ('Godan', $testOptionId)")
            db.execSQL("INSERT INTO testOptionWordTypes (wordType, testOptionId) VALUES ('Ichidan', $testOptionId)")
            db.execSQL("INSERT INTO testOptionWordTypes (wordType, testOptionId) VALUES ('NA', $testOptionId)")
            db.execSQL("INSERT INTO testOptionWordTypes (wordType, testOptionId) VALUES ('I', $testOptionId)")
        }

        /**
         * IF EXISTS makes the statement a no-op when the table is absent, so the empty-table
         * branches can drop an old table without checking for it first.
         */
        private fun dropTableScript(tableName: String): String {
            return "DROP TABLE IF EXISTS $tableName"
        }

        /**
         * Moves the database to version 13. It gives verbs a new fr column, creates the adjectives
         * and adjective stats tables, and replaces verbTestOptions with testOptions, carrying over
         * any existing option rows and their ids.
         */
        val MIGRATION_12_13: Migration = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The row check decides whether verbs is rebuilt at all. With no rows, the verbs
                // table is left exactly as it was. use closes the cursor when the block ends.
                database.query("SELECT * FROM $VERBS_TABLE").use { verbsCursor ->
                    if (verbsCursor.moveToFirst()) {
                        // CREATE TABLE AS copies only the data and column names, not the primary
                        // key or NOT NULL rules. That is enough for a holding table that is
                        // dropped a few statements later.
                        database.execSQL("CREATE TABLE temp_table AS SELECT * FROM $VERBS_TABLE")
                        database.execSQL(dropTableScript(VERBS_TABLE))
                        // The only change from the old shape is fr, which is NOT NULL with a
                        // DEFAULT of the empty string. Without that default, the copy below would
                        // fail, because it does not supply fr.
                        database.execSQL(
                            "CREATE TABLE IF NOT EXISTS $VERBS_TABLE (" +
                                    "`furigana` TEXT NOT NULL, " +
                                    "`kanji` TEXT, " +
                                    "`romaji` TEXT NOT NULL, " +
                                    "`meaning` TEXT NOT NULL, " +
                                    "`type` TEXT NOT NULL, " +
                                    "`JLPT` TEXT NOT NULL, " +
                                    "`incorrect` INTEGER NOT NULL, " +
                                    "`correct` INTEGER NOT NULL, " +
                                    "`fr` TEXT NOT NULL DEFAULT '', " +
                                    "`verbID` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)"
                        )
                        // The column list leaves out fr, so every copied row takes the empty
                        // default. verbID is copied explicitly, so each verb keeps its id.
                        database.execSQL("INSERT INTO $VERBS_TABLE (furigana, kanji, romaji, meaning, type, JLPT, incorrect, correct, verbID) " +
                            "SELECT furigana, kanji, romaji, meaning, type, JLPT, incorrect, correct, verbID FROM temp_table")
                        database.execSQL(dropTableScript("temp_table"))
                    }
                }
                // IF NOT EXISTS leaves any existing adjectives table untouched. Otherwise the
                // table starts empty here, with fr NOT NULL and no default.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS $ADJECTIVE_TABLE (" +
                            "`furigana` TEXT NOT NULL, " +
                            "`kanji` TEXT, " +
                            "`romaji` TEXT NOT NULL, " +
                            "`meaning` TEXT NOT NULL, " +
                            "`type` TEXT NOT NULL, " +
                            "`JLPT` TEXT NOT NULL, " +
                            "`incorrect` INTEGER NOT NULL, " +
                            "`correct` INTEGER NOT NULL, " +
                            "`fr` TEXT NOT NULL, " +
                            "`adjectiveID` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)"
                )
                // Keyed by conjugationType alone, so this table holds at most one
                // correct/incorrect tally per form.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS $ADJECTIVE_CONJUGATION_STATS (" +
                            "`conjugationType` TEXT NOT NULL, " +
                            "`correct` INTEGER NOT NULL, " +
                            "`incorrect` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`conjugationType`));"
                )
                // The same row check as for verbs. With rows, the options are moved into the new
                // table; with none, the else branch just swaps the empty old table for an empty
                // new one.
                database.query("SELECT * FROM $VERB_TEST_OPTIONS_TABLE").use { verbTestOptionsCursor ->
                    if (verbTestOptionsCursor.moveToFirst()) {
                        // Holds the old option rows while verbTestOptions is dropped, so they can
                        // be copied into testOptions by name.
                        database.execSQL("CREATE TABLE sqlitestudio_temp_table AS SELECT * FROM $VERB_TEST_OPTIONS_TABLE;")
                        database.execSQL(dropTableScript(VERB_TEST_OPTIONS_TABLE))
                        // Besides the columns it shares with the old table, this adds JLPT2, JLPT1
                        // and three adjective form flags. All five default to 0 because the copy
                        // below does not fill them.
                        database.execSQL(
                            "CREATE TABLE IF NOT EXISTS $TEST_OPTIONS_TABLE (" +
                                    "potential INTEGER NOT NULL, " +
                                    "polite INTEGER NOT NULL, " +
                                    "politePast INTEGER NOT NULL, " +
                                    "teForm INTEGER NOT NULL, " +
                                    "past INTEGER NOT NULL, " +
                                    "passive INTEGER NOT NULL, " +
                                    "causative INTEGER NOT NULL, " +
                                    "causativePassive INTEGER NOT NULL, " +
                                    "volitional INTEGER NOT NULL, " +
                                    "politeVolitional INTEGER NOT NULL, " +
                                    "command INTEGER NOT NULL, " +
                                    "ba INTEGER NOT NULL, " +
                                    "negative INTEGER NOT NULL, " +
                                    "teFormNegative INTEGER NOT NULL, " +
                                    "politePastNegative INTEGER NOT NULL, " +
                                    "negativeCommand INTEGER NOT NULL, " +
                                    "negativePassive INTEGER NOT NULL, " +
                                    "negativeCausative INTEGER NOT NULL, " +
                                    "negativeCausativePassive INTEGER NOT NULL, " +
                                    "negativeVolitional INTEGER NOT NULL, " +
                                    "negativePoliteVolitional INTEGER NOT NULL, " +
                                    "negativePotential INTEGER NOT NULL, " +
                                    "negativeNonPastPolite INTEGER NOT NULL, " +
                                    "negativePast INTEGER NOT NULL, " +
                                    "JLPT5 INTEGER NOT NULL, " +
                                    "JLPT4 INTEGER NOT NULL, " +
                                    " JLPT3 INTEGER NOT NULL, " +
                                    "JLPT2 INTEGER NOT NULL DEFAULT 0, " +
                                    "JLPT1 INTEGER NOT NULL DEFAULT 0, " +
                                    "numberOfQuestions INTEGER NOT NULL, " +
                                    "optionName TEXT NOT NULL, " +
                                    "adjectiveNegative INTEGER NOT NULL DEFAULT 0, " +
                                    "adjectiveNegativePast INTEGER NOT NULL DEFAULT 0, " +
                                    "adjectivePast INTEGER NOT NULL DEFAULT 0, " +
                                    "testOptionID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);"
                        )
                        // The columns are paired by position. numberOfVerbs feeds
                        // numberOfQuestions, and verbTestOptionID feeds testOptionID, so an option
                        // that was 5 stays 5. JLPT2, JLPT1 and the adjective flags fall back to 0.
                        database.execSQL("INSERT INTO $TEST_OPTIONS_TABLE (potential, polite, politePast, teForm, past, passive, causative, causativePassive, volitional, politeVolitional, command, ba, negative, teFormNegative, politePastNegative, negativeCommand, negativePassive, negativeCausative, negativeCausativePassive, negativeVolitional, negativePoliteVolitional, negativePotential, negativeNonPastPolite, negativePast, JLPT5, JLPT4, JLPT3, numberOfQuestions, optionName, testOptionID) " +
                            "SELECT potential, polite, politePast, teForm, past, passive, causative, causativePassive, volitional, politeVolitional, command, ba, negative, teFormNegative, politePastNegative, negativeCommand, negativePassive, negativeCausative, negativeCausativePassive, negativeVolitional, negativePoliteVolitional, negativePotential, negativeNonPastPolite, negativePast, JLPT5, JLPT4, JLPT3, numberOfVerbs, optionName, verbTestOptionID " +
                            "FROM sqlitestudio_temp_table;")
                        // After the copy, only testOptions remains; both the temp table and
                        // verbTestOptions are gone.
                        database.execSQL(dropTableScript("sqlitestudio_temp_table"))
                    } else {
                        // With no options to keep, the old table is dropped and the new one is
                        // created empty, with the same definition as above. Both branches
                        // therefore end with the same schema.
                        database.execSQL(dropTableScript(VERB_TEST_OPTIONS_TABLE))
                        database.execSQL(
                            "CREATE TABLE IF NOT EXISTS $TEST_OPTIONS_TABLE (" +
                                    "potential INTEGER NOT NULL, " +
                                    "polite INTEGER NOT NULL, " +
                                    "politePast INTEGER NOT NULL, " +
                                    "teForm INTEGER NOT NULL, " +
                                    "past INTEGER NOT NULL, " +
                                    "passive INTEGER NOT NULL, " +
                                    "causative INTEGER NOT NULL, " +
                                    "causativePassive INTEGER NOT NULL, " +
                                    "volitional INTEGER NOT NULL, " +
                                    "politeVolitional INTEGER NOT NULL, " +
                                    "command INTEGER NOT NULL, " +
                                    "ba INTEGER NOT NULL, " +
                                    "negative INTEGER NOT NULL, " +
                                    "teFormNegative INTEGER NOT NULL, " +
                                    "politePastNegative INTEGER NOT NULL, " +
                                    "negativeCommand INTEGER NOT NULL, " +
                                    "negativePassive INTEGER NOT NULL, " +
                                    "negativeCausative INTEGER NOT NULL, " +
                                    "negativeCausativePassive INTEGER NOT NULL, " +
                                    "negativeVolitional INTEGER NOT NULL, " +
                                    "negativePoliteVolitional INTEGER NOT NULL, " +
                                    "negativePotential INTEGER NOT NULL, " +
                                    "negativeNonPastPolite INTEGER NOT NULL, " +
                                    "negativePast INTEGER NOT NULL, " +
                                    "JLPT5 INTEGER NOT NULL, " +
                                    "JLPT4 INTEGER NOT NULL, " +
                                    " JLPT3 INTEGER NOT NULL, " +
                                    "JLPT2 INTEGER NOT NULL DEFAULT 0, " +
                                    "JLPT1 INTEGER NOT NULL DEFAULT 0, " +
                                    "numberOfQuestions INTEGER NOT NULL, " +
                                    "optionName TEXT NOT NULL, " +
                                    "adjectiveNegative INTEGER NOT NULL DEFAULT 0, " +
                                    "adjectiveNegativePast INTEGER NOT NULL DEFAULT 0, " +
                                    "adjectivePast INTEGER NOT NULL DEFAULT 0, " +
                                    "testOptionID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);"
                        )
                    }
                }
            }
        }

        /**
         * Overwrites romaji for fixed verbID and adjectiveID values and changes no other column.
         * An UPDATE whose id matches no row changes nothing and raises no error, so an id missing
         * from a given install is skipped quietly.
         */
        val MIGRATION_13_14: Migration = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fuku' WHERE verbID = 97");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'furu' WHERE verbID = 100");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fueru' WHERE verbID = 112");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'futoru' WHERE verbID = 227");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fumu' WHERE verbID = 230");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fureru' WHERE verbID = 336");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'furueru' WHERE verbID = 338");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'furu' WHERE verbID = 342");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fusegu' WHERE verbID = 362");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fukumu' WHERE verbID = 404");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fueru' WHERE verbID = 484");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fukumeru' WHERE verbID = 531");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'afureru' WHERE verbID = 532");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fuzakeru' WHERE verbID = 541");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fukeru' WHERE verbID = 568");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fuyasu' WHERE verbID = 593");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fusagu' WHERE verbID = 596");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fuku' WHERE verbID = 644");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fusagaru' WHERE verbID = 670");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fukuramasu' WHERE verbID = 700");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'furumau' WHERE verbID = 774");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fukuramu' WHERE verbID = 780");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fukamaru' WHERE verbID = 787");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'furimuku' WHERE verbID = 790");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fukameru' WHERE verbID = 832");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fukureru' WHERE verbID = 838");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fumaeru' WHERE verbID = 879");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'arifureru' WHERE verbID = 884");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'furuwaseru' WHERE verbID = 900");
                database.execSQL("UPDATE $VERBS_TABLE SET romaji = 'fukeru' WHERE verbID = 968");

                // Same pattern for adjectives, keyed by adjectiveID. This relies on the adjectives
                // table from the 12→13 step.
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'futoi' WHERE adjectiveID = 50");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'furui' WHERE adjectiveID = 81");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fukuzatsu' WHERE adjectiveID = 86");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fuben' WHERE adjectiveID = 94");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fukai' WHERE adjectiveID = 128");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'houfu' WHERE adjectiveID = 133");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'furi' WHERE adjectiveID = 156");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fushigi' WHERE adjectiveID = 167");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fusei' WHERE adjectiveID = 183");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fuan' WHERE adjectiveID = 184");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fusoku' WHERE adjectiveID = 185");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fujiyuu' WHERE adjectiveID = 196");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fukisoku' WHERE adjectiveID = 270");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fuketsu' WHERE adjectiveID = 288");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fundan' WHERE adjectiveID = 359");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'ayafuya' WHERE adjectiveID = 366");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fumei' WHERE adjectiveID = 370");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'youfuu' WHERE adjectiveID = 393");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fujun' WHERE adjectiveID = 426");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fukaketsu' WHERE adjectiveID = 435");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'futou' WHERE adjectiveID = 439");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'furyou' WHERE adjectiveID = 452");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fukitsu' WHERE adjectiveID = 495");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fui' WHERE adjectiveID = 496");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fuhen' WHERE adjectiveID = 506");
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET romaji = 'fusawashii' WHERE adjectiveID = 517");
            }
        }

        /**
         * At version 14, the verbs word category column is still named type. It becomes wordClass
         * only in the 16→17 rebuild, so this UPDATE must use the old name.
         */
        val MIGRATION_14_15: Migration = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("UPDATE $VERBS_TABLE SET type = 'Ichidan' WHERE verbID = 191");

                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to put, to place' WHERE verbID = 80");

                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to get dirty, to become dirty' WHERE verbID = 165");
            }
        }
        /**
         * Rebuilds testOptions to add progressiveForm, politeCommand, negativeProgressiveForm and
         * adjectiveBa. It also gives every form flag and JLPT column a default of 0.
         */
        val MIGRATION_15_16: Migration = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // As in the earlier steps, rows are copied only if the table has any; an empty
                // table is simply dropped and recreated.
                database.query("SELECT * FROM $TEST_OPTIONS_TABLE").use { cursor ->
                    if (cursor.moveToFirst()) {
                        database.execSQL("CREATE TABLE sqlitestudio_temp_table AS SELECT * FROM $TEST_OPTIONS_TABLE;")
                        database.execSQL(dropTableScript(TEST_OPTIONS_TABLE))
                        // Apart from the four new flags, the columns match the version 13 table;
                        // the new flags rely on their DEFAULT 0.
                        database.execSQL(
                            """CREATE TABLE IF NOT EXISTS `testOptions` (`potential` INTEGER NOT NULL DEFAULT 0, `polite` INTEGER NOT NULL DEFAULT 0, `politePast` INTEGER NOT NULL DEFAULT 0, `teForm` INTEGER NOT NULL DEFAULT 0, `progressiveForm` INTEGER NOT NULL DEFAULT 0, `past` INTEGER NOT NULL DEFAULT 0, `passive` INTEGER NOT NULL DEFAULT 0, `causative` INTEGER NOT NULL DEFAULT 0, `causativePassive` INTEGER NOT NULL DEFAULT 0, `volitional` INTEGER NOT NULL DEFAULT 0, `politeVolitional` INTEGER NOT NULL DEFAULT 0, `command` INTEGER NOT NULL DEFAULT 0, `politeCommand` INTEGER NOT NULL DEFAULT 0, `ba` INTEGER NOT NULL DEFAULT 0, `negative` INTEGER NOT NULL DEFAULT 0, `teFormNegative` INTEGER NOT NULL DEFAULT 0, `politePastNegative` INTEGER NOT NULL DEFAULT 0, `negativeCommand` INTEGER NOT NULL DEFAULT 0, `negativePassive` INTEGER NOT NULL DEFAULT 0, `negativeCausative` INTEGER NOT NULL DEFAULT 0, `negativeCausativePassive` INTEGER NOT NULL DEFAULT 0, `negativeVolitional` INTEGER NOT NULL DEFAULT 0, `negativePoliteVolitional` INTEGER NOT NULL DEFAULT 0, `negativePotential` INTEGER NOT NULL DEFAULT 0, `negativeNonPastPolite` INTEGER NOT NULL DEFAULT 0, `negativePast` INTEGER NOT NULL DEFAULT 0, `negativeProgressiveForm` INTEGER NOT NULL DEFAULT 0, `JLPT5` INTEGER NOT NULL DEFAULT 0, `JLPT4` INTEGER NOT NULL DEFAULT 0, `JLPT3` INTEGER NOT NULL DEFAULT 0, `JLPT2` INTEGER NOT NULL DEFAULT 0, `JLPT1` INTEGER NOT NULL DEFAULT 0, `numberOfQuestions` INTEGER NOT NULL, `optionName` TEXT NOT NULL, `adjectiveNegative` INTEGER NOT NULL DEFAULT 0, `adjectiveNegativePast` INTEGER NOT NULL DEFAULT 0, `adjectivePast` INTEGER NOT NULL DEFAULT 0, `adjectiveBa` INTEGER NOT NULL DEFAULT 0, `testOptionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"""
                        )
                        // The four new columns are missing from both lists, so every carried-over
                        // option starts with them off (0). testOptionID is copied, so option ids
                        // stay the same.
                        database.execSQL(
                            "INSERT INTO $TEST_OPTIONS_TABLE (potential, polite, politePast, teForm, past, passive, causative, causativePassive, volitional, politeVolitional, command, ba, negative, teFormNegative, politePastNegative, negativeCommand, negativePassive, negativeCausative, negativeCausativePassive, negativeVolitional, negativePoliteVolitional, negativePotential, negativeNonPastPolite, negativePast, JLPT5, JLPT4, JLPT3, JLPT2, JLPT1, adjectiveNegative, adjectiveNegativePast, adjectivePast, " +
                                    " numberOfQuestions, optionName, testOptionID) " +
                                    "SELECT potential, polite, politePast, teForm, past, passive, causative, causativePassive, volitional, politeVolitional, command, ba, negative, teFormNegative, politePastNegative, negativeCommand, negativePassive, negativeCausative, negativeCausativePassive, negativeVolitional, negativePoliteVolitional, negativePotential, negativeNonPastPolite, negativePast, JLPT5, JLPT4, JLPT3, JLPT2, JLPT1, adjectiveNegative, adjectiveNegativePast, adjectivePast, " +
                                    "numberOfQuestions, optionName, testOptionID " +
                                    "FROM sqlitestudio_temp_table;"
                        )
                        database.execSQL(dropTableScript("sqlitestudio_temp_table"))
                    } else {
                        // Empty case: the same CREATE as the copy branch, so the schema does not
                        // depend on whether options existed.
                        database.execSQL(dropTableScript(TEST_OPTIONS_TABLE))
                        database.execSQL(
                            """CREATE TABLE IF NOT EXISTS `testOptions` (`potential` INTEGER NOT NULL DEFAULT 0, `polite` INTEGER NOT NULL DEFAULT 0, `politePast` INTEGER NOT NULL DEFAULT 0, `teForm` INTEGER NOT NULL DEFAULT 0, `progressiveForm` INTEGER NOT NULL DEFAULT 0, `past` INTEGER NOT NULL DEFAULT 0, `passive` INTEGER NOT NULL DEFAULT 0, `causative` INTEGER NOT NULL DEFAULT 0, `causativePassive` INTEGER NOT NULL DEFAULT 0, `volitional` INTEGER NOT NULL DEFAULT 0, `politeVolitional` INTEGER NOT NULL DEFAULT 0, `command` INTEGER NOT NULL DEFAULT 0, `politeCommand` INTEGER NOT NULL DEFAULT 0, `ba` INTEGER NOT NULL DEFAULT 0, `negative` INTEGER NOT NULL DEFAULT 0, `teFormNegative` INTEGER NOT NULL DEFAULT 0, `politePastNegative` INTEGER NOT NULL DEFAULT 0, `negativeCommand` INTEGER NOT NULL DEFAULT 0, `negativePassive` INTEGER NOT NULL DEFAULT 0, `negativeCausative` INTEGER NOT NULL DEFAULT 0, `negativeCausativePassive` INTEGER NOT NULL DEFAULT 0, `negativeVolitional` INTEGER NOT NULL DEFAULT 0, `negativePoliteVolitional` INTEGER NOT NULL DEFAULT 0, `negativePotential` INTEGER NOT NULL DEFAULT 0, `negativeNonPastPolite` INTEGER NOT NULL DEFAULT 0, `negativePast` INTEGER NOT NULL DEFAULT 0, `negativeProgressiveForm` INTEGER NOT NULL DEFAULT 0, `JLPT5` INTEGER NOT NULL DEFAULT 0, `JLPT4` INTEGER NOT NULL DEFAULT 0, `JLPT3` INTEGER NOT NULL DEFAULT 0, `JLPT2` INTEGER NOT NULL DEFAULT 0, `JLPT1` INTEGER NOT NULL DEFAULT 0, `numberOfQuestions` INTEGER NOT NULL, `optionName` TEXT NOT NULL, `adjectiveNegative` INTEGER NOT NULL DEFAULT 0, `adjectiveNegativePast` INTEGER NOT NULL DEFAULT 0, `adjectivePast` INTEGER NOT NULL DEFAULT 0, `adjectiveBa` INTEGER NOT NULL DEFAULT 0, `testOptionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"""
                        )
                    }
                }
            }
        }

        /**
         * The largest step. It adds two verbs and fixes one, merges the verb and adjective stats
         * into a single conjugationStats table, turns testOptions' per-form columns into rows of
         * testOptionConjugationForms, and renames the verbs and adjectives type column to
         * wordClass. The stats merge must come before the option rebuild only because each reads a
         * different table; the option rows must be read before testOptions loses its form columns.
         */
        val MIGRATION_16_17: Migration = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("INSERT INTO $VERBS_TABLE (JLPT, correct, fr, furigana, incorrect, kanji, meaning, romaji, type, verbID) VALUES ('N5', 0, '', '\u304f\u308b', 0, '\u6765\u308b', 'to come (spatially or temporally), to approach, to arrive', 'kuru', 'Godan', 1228), ('N5', 0, '', '\u3059\u308b', 0, '\u70ba\u308b', 'to do, to carry out, to perform', 'suru', 'Godan', 1229)")
                // Still uses the old type column, because the type to wordClass rebuild happens at
                // the end of this same migration.
                database.execSQL("UPDATE $VERBS_TABLE SET type = 'Ichidan' WHERE verbID = 1010")
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to come apart at the seams, to be ripped' WHERE verbID = 1010")
                // Verb stats are moved first. Every copied row is tagged 'VERB', and three old
                // form names are rewritten to the names of the ConjugationType constants used
                // later in this step.
                database.query("SELECT * FROM $VERB_CONJUGATION_STATS").use { cursorVerb ->
                    if (cursorVerb.moveToFirst()) {
                        database.execSQL("CREATE TABLE temp_verb_stats AS SELECT * FROM $VERB_CONJUGATION_STATS;")
                        database.execSQL(dropTableScript(VERB_CONJUGATION_STATS))
                        // The temp table gets a nullable wordType column, and the next statement
                        // fills it for every row. The target column is NOT NULL, so no row may be
                        // left unset.
                        database.execSQL("ALTER TABLE temp_verb_stats ADD COLUMN wordType TEXT")
                        database.execSQL("UPDATE temp_verb_stats SET wordType = 'VERB'")
                        // TE_FORM_NEGATIVE becomes NEGATIVE_TE_FORM, matching the constant that
                        // the teFormNegative column is mapped to below. The next two lines align
                        // NEGATIVE_POLITE and NEGATIVE_POLITE_PAST the same way.
                        database.execSQL("UPDATE temp_verb_stats SET conjugationType = 'NEGATIVE_TE_FORM' WHERE conjugationType = 'TE_FORM_NEGATIVE'")
                        database.execSQL("UPDATE temp_verb_stats SET conjugationType = 'NEGATIVE_POLITE' WHERE conjugationType = 'NEGATIVE_NON_PAST_POLITE'")
                        database.execSQL("UPDATE temp_verb_stats SET conjugationType = 'NEGATIVE_POLITE_PAST' WHERE conjugationType = 'POLITE_PAST_NEGATIVE'")
                        // Created by whichever of the two stats blocks runs first; any later
                        // CREATE with IF NOT EXISTS in this step does nothing.
                        database.execSQL("CREATE TABLE IF NOT EXISTS $CONJUGATION_STATS (`conjugationType` TEXT NOT NULL, `wordType` TEXT NOT NULL, `correct` INTEGER NOT NULL, `incorrect` INTEGER NOT NULL, PRIMARY KEY(`conjugationType`))")
                        // Copies the columns by name, so the order of the temp table's columns
                        // does not matter.
                        database.execSQL("INSERT INTO $CONJUGATION_STATS (conjugationType, wordType, correct, incorrect) SELECT conjugationType, wordType, correct, incorrect FROM temp_verb_stats;")
                        database.execSQL(dropTableScript("temp_verb_stats"))
                    } else {
                        // With no verb stats, the old table is still dropped, and the shared table
                        // is created empty so the adjective block can fill it.
                        database.execSQL(dropTableScript(VERB_CONJUGATION_STATS))
                        database.execSQL("CREATE TABLE IF NOT EXISTS $CONJUGATION_STATS (`conjugationType` TEXT NOT NULL, `wordType` TEXT NOT NULL, `correct` INTEGER NOT NULL, `incorrect` INTEGER NOT NULL, PRIMARY KEY(`conjugationType`))")
                    }
                }
                // Adjective stats are merged into the same table. Their names get an ADJECTIVE_
                // prefix so they cannot collide with verb rows under the single-column key. For
                // example, verb 'PAST' and adjective 'PAST' would both be keyed 'PAST' without the
                // rename.
                database.query("SELECT * FROM $ADJECTIVE_CONJUGATION_STATS").use { cursorAdjective ->
                    if (cursorAdjective.moveToFirst()) {
                        database.execSQL("CREATE TABLE temp_adjective_stats AS SELECT * FROM $ADJECTIVE_CONJUGATION_STATS;")
                        database.execSQL(dropTableScript(ADJECTIVE_CONJUGATION_STATS))
                        database.execSQL("ALTER TABLE temp_adjective_stats ADD COLUMN wordType TEXT")
                        database.execSQL("UPDATE temp_adjective_stats SET wordType = 'ADJECTIVE'")
                        // Only NEGATIVE, PAST, NEGATIVE_PAST and BA are renamed; any other
                        // adjective conjugationType is copied unchanged.
                        database.execSQL("UPDATE temp_adjective_stats SET conjugationType = 'ADJECTIVE_NEGATIVE' WHERE conjugationType = 'NEGATIVE'")
                        database.execSQL("UPDATE temp_adjective_stats SET conjugationType = 'ADJECTIVE_PAST' WHERE conjugationType = 'PAST'")
                        database.execSQL("UPDATE temp_adjective_stats SET conjugationType = 'ADJECTIVE_NEGATIVE_PAST' WHERE conjugationType = 'NEGATIVE_PAST'")
                        database.execSQL("UPDATE temp_adjective_stats SET conjugationType = 'ADJECTIVE_BA' WHERE conjugationType = 'BA'")
                        // Normally a no-op, because the verb block has already created the table;
                        // it only matters if that block did not.
                        database.execSQL("CREATE TABLE IF NOT EXISTS $CONJUGATION_STATS (`conjugationType` TEXT NOT NULL, `wordType` TEXT NOT NULL, `correct` INTEGER NOT NULL, `incorrect` INTEGER NOT NULL, PRIMARY KEY(`conjugationType`))")
                        // If an adjective row's conjugationType already exists in the table, for
                        // instance a name outside the four renamed ones that a verb also uses,
                        // this INSERT fails on the primary key.
                        database.execSQL("INSERT INTO $CONJUGATION_STATS (conjugationType, wordType, correct, incorrect) SELECT conjugationType, wordType, correct, incorrect FROM temp_adjective_stats;")
                        database.execSQL(dropTableScript("temp_adjective_stats"))
                    } else {
                        // Empty case: the old adjective table is dropped, and the shared table is
                        // ensured, so both paths end with the same tables.
                        database.execSQL(dropTableScript(ADJECTIVE_CONJUGATION_STATS))
                        database.execSQL("CREATE TABLE IF NOT EXISTS $CONJUGATION_STATS (`conjugationType` TEXT NOT NULL, `wordType` TEXT NOT NULL, `correct` INTEGER NOT NULL, `incorrect` INTEGER NOT NULL, PRIMARY KEY(`conjugationType`))")
                    }
                }

                // Deleting an option cascades to its form rows; that cascade applies when SQLite
                // foreign key enforcement is on.
                database.execSQL("CREATE TABLE IF NOT EXISTS `testOptionConjugationForms` (`conjugationType` TEXT NOT NULL, `testOptionId` INTEGER NOT NULL, `isStartingForm` INTEGER NOT NULL, `testOptionConjugationFormId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`testOptionId`) REFERENCES `testOptions`(`testOptionID`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                // The cursor is opened on the old testOptions before the rebuild, and the loop
                // reads the form flags through it, because the rebuilt table no longer has those
                // columns.
                database.query("SELECT * FROM $TEST_OPTIONS_TABLE").use { cursor ->
                    if (cursor.moveToFirst()) {
                        val tempTableName = "temp_test_options"
                        // Holds all settings columns while testOptions is dropped; only the
                        // non-form columns are copied back.
                        database.execSQL("CREATE TABLE $tempTableName AS SELECT * FROM $TEST_OPTIONS_TABLE;")
                        database.execSQL(dropTableScript(TEST_OPTIONS_TABLE))
                        // The rebuilt testOptions keeps only the JLPT levels, question count, name
                        // and id. The chosen forms now live in testOptionConjugationForms.
                        database.execSQL("""CREATE TABLE IF NOT EXISTS `testOptions` (`JLPT5` INTEGER NOT NULL DEFAULT 0, `JLPT4` INTEGER NOT NULL DEFAULT 0, `JLPT3` INTEGER NOT NULL DEFAULT 0, `JLPT2` INTEGER NOT NULL DEFAULT 0, `JLPT1` INTEGER NOT NULL DEFAULT 0, `numberOfQuestions` INTEGER NOT NULL, `optionName` TEXT NOT NULL, `testOptionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)""")
                        // Copying testOptionID keeps each option's id, so the form rows written by
                        // the loop below point at the same options.
                        database.execSQL("INSERT INTO $TEST_OPTIONS_TABLE (JLPT5, JLPT4, JLPT3, JLPT2, JLPT1, numberOfQuestions, optionName, testOptionID) SELECT JLPT5, JLPT4, JLPT3, JLPT2, JLPT1, numberOfQuestions, optionName, testOptionID FROM $tempTableName")
                        database.execSQL(dropTableScript(tempTableName))

                        // Turn each enabled form column into a conjugation form row; each option
                        // with a verb or adjective form also gets the matching starting form.
                        do {
                            // testOptionID exists in both the old and the new table shape, so the
                            // same id keys the copied option and its new form rows.
                            val testOptionId: Long = cursor.getLong(cursor.getColumnIndex("testOptionID"))

                            // Set by every verb form column below, the past and negative ones
                            // included; it controls whether one NON_PAST starting row is added
                            // after the scan.
                            var nonPastFormFound = false

                            // getColumnIndex returns -1 for a column the cursor lacks, so any flag
                            // absent from this row shape is skipped rather than read. A value of
                            // exactly 1 counts as selected; 0, or any other number, adds nothing.
                            var index = cursor.getColumnIndex("potential")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(POTENTIAL, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("polite")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(POLITE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("politePast")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(POLITE_PAST, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("teForm")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(TE_FORM, testOptionId, database)
                                nonPastFormFound = true
                            }

                            // progressiveForm and politeCommand date from version 16, and their
                            // enum constants are PROGRESSIVE and POLITE_COMMAND; the mapping is by
                            // code, not by matching names.
                            index = cursor.getColumnIndex("progressiveForm")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(PROGRESSIVE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("past")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(PAST, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("passive")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(PASSIVE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("causative")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(CAUSATIVE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("causativePassive")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(CAUSATIVE_PASSIVE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("volitional")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(VOLITIONAL, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("politeVolitional")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(POLITE_VOLITIONAL, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("command")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(COMMAND, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("politeCommand")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(POLITE_COMMAND, testOptionId, database)
                                nonPastFormFound = true
                            }

                            // This verb ba column maps to BA. The separate adjectiveBa column
                            // further down maps to ADJECTIVE_BA, so the two are not confused.
                            index = cursor.getColumnIndex("ba")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(BA, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("negative")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            // The column name and the constant differ here: teFormNegative becomes
                            // NEGATIVE_TE_FORM, matching the stats rename earlier in this step.
                            index = cursor.getColumnIndex("teFormNegative")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_TE_FORM, testOptionId, database)
                                nonPastFormFound = true
                            }

                            // politePastNegative maps to NEGATIVE_POLITE_PAST, the same name the
                            // verb stats rows were renamed to above.
                            index = cursor.getColumnIndex("politePastNegative")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_POLITE_PAST, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("negativeCommand")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_COMMAND, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("negativePassive")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_PASSIVE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("negativeCausative")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_CAUSATIVE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("negativeCausativePassive")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_CAUSATIVE_PASSIVE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("negativeVolitional")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_VOLITIONAL, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("negativePoliteVolitional")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_POLITE_VOLITIONAL, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("negativePotential")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_POTENTIAL, testOptionId, database)
                                nonPastFormFound = true
                            }

                            // negativeNonPastPolite maps to NEGATIVE_POLITE, again matching the
                            // stats rename.
                            index = cursor.getColumnIndex("negativeNonPastPolite")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_POLITE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            index = cursor.getColumnIndex("negativePast")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_PAST, testOptionId, database)
                                nonPastFormFound = true
                            }

                            // negativeProgressiveForm, added at 16, maps to NEGATIVE_PROGRESSIVE.
                            index = cursor.getColumnIndex("negativeProgressiveForm")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(NEGATIVE_PROGRESSIVE, testOptionId, database)
                                nonPastFormFound = true
                            }

                            // Tracked separately from the verb flag, so an option with only
                            // adjective forms gets only the adjective starting row.
                            var adjectiveFormFound = false

                            index = cursor.getColumnIndex("adjectiveNegative")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(ADJECTIVE_NEGATIVE, testOptionId, database)
                                adjectiveFormFound = true
                            }

                            index = cursor.getColumnIndex("adjectiveNegativePast")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(ADJECTIVE_NEGATIVE_PAST, testOptionId, database)
                                adjectiveFormFound = true
                            }

                            index = cursor.getColumnIndex("adjectivePast")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(ADJECTIVE_PAST, testOptionId, database)
                                adjectiveFormFound = true
                            }

                            index = cursor.getColumnIndex("adjectiveBa")
                            if (index != -1 && cursor.getInt(index) == 1) {
                                insertConjugationForm(ADJECTIVE_BA, testOptionId, database)
                                adjectiveFormFound = true
                            }

                            // Example: an option with polite=1 and adjectivePast=1 gets POLITE and
                            // ADJECTIVE_PAST rows with isStartingForm 0, then ADJECTIVE_NON_PAST
                            // and NON_PAST rows with isStartingForm 1. An option with no flags set
                            // gets no rows at all.
                            if (adjectiveFormFound) {
                                database.execSQL("INSERT INTO $TEST_OPTION_CONJUGATION_FORMS (conjugationType, testOptionId, isStartingForm) VALUES ('ADJECTIVE_NON_PAST', $testOptionId, 1)")
                            }

                            // At most one NON_PAST row per option, however many verb forms were
                            // selected.
                            if (nonPastFormFound) {
                                database.execSQL("INSERT INTO $TEST_OPTION_CONJUGATION_FORMS (conjugationType, testOptionId, isStartingForm) VALUES ('NON_PAST', $testOptionId, 1)")
                            }
                        } while (cursor.moveToNext())
                    } else {
                        // With no options, the form table stays empty and testOptions is recreated
                        // in its reduced shape, matching the copy branch.
                        database.execSQL(dropTableScript(TEST_OPTIONS_TABLE))
                        database.execSQL("""CREATE TABLE IF NOT EXISTS testOptions (`JLPT5` INTEGER NOT NULL DEFAULT 0, `JLPT4` INTEGER NOT NULL DEFAULT 0, `JLPT3` INTEGER NOT NULL DEFAULT 0, `JLPT2` INTEGER NOT NULL DEFAULT 0, `JLPT1` INTEGER NOT NULL DEFAULT 0, `numberOfQuestions` INTEGER NOT NULL, `optionName` TEXT NOT NULL, `testOptionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)""")
                    }
                }
                // Unlike the earlier rebuilds, this one runs without a row check, so an empty
                // verbs table is recreated too. The new shape puts verbID first and renames type
                // to wordClass.
                database.execSQL("CREATE TABLE temp_verbs AS SELECT * FROM $VERBS_TABLE")
                database.execSQL(dropTableScript(VERBS_TABLE))
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS `verbs` (`verbID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `furigana` TEXT NOT NULL, `kanji` TEXT, `romaji` TEXT NOT NULL, `meaning` TEXT NOT NULL, `wordClass` TEXT NOT NULL, `JLPT` TEXT NOT NULL, `incorrect` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `fr` TEXT NOT NULL DEFAULT '')"""
                )
                // type is read into wordClass by position, and verbID is copied, so ids and the
                // added 1228 and 1229 rows stay as they are.
                database.execSQL("INSERT INTO $VERBS_TABLE (JLPT, correct, fr, furigana, incorrect, kanji, meaning, romaji, wordClass, verbID) SELECT JLPT, correct, fr, furigana, incorrect, kanji, meaning, romaji, type, verbID FROM temp_verbs")
                database.execSQL(dropTableScript("temp_verbs"))

                // Same rebuild for adjectives: type becomes wordClass, and fr gains a default of
                // the empty string, which the 13 version lacked.
                database.execSQL("CREATE TABLE temp_adjectives AS SELECT * FROM $ADJECTIVE_TABLE")
                database.execSQL(dropTableScript(ADJECTIVE_TABLE))
                database.execSQL("""CREATE TABLE IF NOT EXISTS `adjectives` (`adjectiveID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `furigana` TEXT NOT NULL, `kanji` TEXT, `romaji` TEXT NOT NULL, `meaning` TEXT NOT NULL, `wordClass` TEXT NOT NULL, `JLPT` TEXT NOT NULL, `incorrect` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `fr` TEXT NOT NULL DEFAULT '')""")
                // adjectiveID is copied, so ids from the 13→14 romaji updates still refer to the
                // same rows.
                database.execSQL("INSERT INTO $ADJECTIVE_TABLE (JLPT, correct, fr, furigana, incorrect, kanji, meaning, romaji, wordClass, adjectiveID) SELECT JLPT, correct, fr, furigana, incorrect, kanji, meaning, romaji, type, adjectiveID FROM temp_adjectives")
                database.execSQL(dropTableScript("temp_adjectives"))
            }

        }

        /**
         * Rewrites the meaning text of two adjectives by adjectiveID; if an id is absent, nothing
         * changes.
         */
        val MIGRATION_17_18: Migration = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET meaning = 'slow, late' WHERE adjectiveID = 57")
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET meaning = 'dirty' WHERE adjectiveID = 78")
            }
        }

        /**
         * Meaning corrections for verbs and adjectives, keyed by id, followed by one verb
         * deletion. Each UPDATE touches only the meaning column.
         */
        val MIGRATION_18_19: Migration = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to write' WHERE verbID = 48")
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to give' WHERE verbID = 125")
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to raise, to rear, to bring up' WHERE verbID = 128")
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to steal' WHERE verbID = 270")
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to carry, to transport' WHERE verbID = 266")
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET meaning = 'safety' WHERE adjectiveID = 106")
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to paint, to plaster, to spread, to put up (wallpaper)' WHERE verbID = 237")
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to become less crowded, to be hungry' WHERE verbID = 213")
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to be vacant, to be available, to be free' WHERE verbID = 263")
                database.execSQL("UPDATE $ADJECTIVE_TABLE SET meaning = 'short' WHERE adjectiveID = 32")
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to be, to exist, to live (inanimate objects)' WHERE verbID = 58")
                database.execSQL("UPDATE $VERBS_TABLE SET meaning = 'to own, to possess' WHERE verbID = 35")
                // SQLite column names are case-insensitive, so verbId here matches the verbID
                // column.
                database.execSQL("DELETE FROM $VERBS_TABLE WHERE verbId = 176")
            }
        }

        /**
         * Adds the verb with id 1230 and two new testOptions settings columns.
         */
        val MIGRATION_19_20: Migration = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Uses wordClass, the verbs column name from 17 to 21; the same insert written
                // with type or wordType would fail at this version.
                database.execSQL("INSERT INTO $VERBS_TABLE (JLPT, correct, fr, furigana, incorrect, kanji, meaning, romaji, wordClass, verbID) VALUES ('N5', 0, '', '\u3044\u304f', 0, '\u884c\u304f', 'to go', 'iku', 'Godan', 1230)")
                // A NOT NULL column added by ALTER TABLE needs a non-null default, and every
                // existing option takes 'FILL_IN_THE_BLANK'.
                database.execSQL("ALTER TABLE $TEST_OPTIONS_TABLE ADD COLUMN testType TEXT NOT NULL DEFAULT 'FILL_IN_THE_BLANK'")
                // Nullable, so existing options end up with NULL here.
                database.execSQL("ALTER TABLE $TEST_OPTIONS_TABLE ADD COLUMN questionTimeLimit INTEGER DEFAULT NULL")
            }
        }

        /**
         * Swaps column names: verbs and adjectives go from wordClass to wordType, while
         * conjugationStats goes from wordType to wordClass. The step then adds correctPercent and
         * gives every existing option the four default word types.
         */
        val MIGRATION_20_21: Migration = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE temp_verbs AS SELECT * FROM $VERBS_TABLE")
                database.execSQL(dropTableScript(VERBS_TABLE))
                // The same shape as the 17 verbs table, except that the word category column is
                // now named wordType.
                database.execSQL("CREATE TABLE IF NOT EXISTS $VERBS_TABLE (`verbID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `furigana` TEXT NOT NULL, `kanji` TEXT, `romaji` TEXT NOT NULL, `meaning` TEXT NOT NULL, `wordType` TEXT NOT NULL, `JLPT` TEXT NOT NULL, `incorrect` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `fr` TEXT NOT NULL DEFAULT '')")
                // wordClass is read into wordType; the other columns and verbID carry over
                // unchanged.
                database.execSQL("INSERT INTO $VERBS_TABLE (JLPT, correct, fr, furigana, incorrect, kanji, meaning, romaji, wordType, verbID) SELECT JLPT, correct, fr, furigana, incorrect, kanji, meaning, romaji, wordClass, verbID FROM temp_verbs")
                database.execSQL(dropTableScript("temp_verbs"))

                database.execSQL("CREATE TABLE temp_adjectives AS SELECT * FROM $ADJECTIVE_TABLE")
                database.execSQL(dropTableScript(ADJECTIVE_TABLE))
                // The adjectives table gets the same rename, with adjectiveID kept.
                database.execSQL("CREATE TABLE IF NOT EXISTS $ADJECTIVE_TABLE (`adjectiveID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `furigana` TEXT NOT NULL, `kanji` TEXT, `romaji` TEXT NOT NULL, `meaning` TEXT NOT NULL, `wordType` TEXT NOT NULL, `JLPT` TEXT NOT NULL, `incorrect` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `fr` TEXT NOT NULL DEFAULT '')")
                database.execSQL("INSERT INTO $ADJECTIVE_TABLE (JLPT, correct, fr, furigana, incorrect, kanji, meaning, romaji, wordType, adjectiveID) SELECT JLPT, correct, fr, furigana, incorrect, kanji, meaning, romaji, wordClass, adjectiveID FROM temp_adjectives")
                database.execSQL(dropTableScript("temp_adjectives"))

                // conjugationStats is rebuilt in the opposite direction, wordType to wordClass.
                // The key stays conjugationType alone, so the merged verb and adjective rows carry
                // over without conflict.
                database.execSQL("CREATE TABLE temp_conjugation AS SELECT * FROM $CONJUGATION_STATS")
                database.execSQL(dropTableScript(CONJUGATION_STATS))
                database.execSQL("CREATE TABLE IF NOT EXISTS `conjugationStats` (`conjugationType` TEXT NOT NULL, `wordClass` TEXT NOT NULL, `correct` INTEGER NOT NULL, `incorrect` INTEGER NOT NULL, PRIMARY KEY(`conjugationType`))")
                database.execSQL("INSERT INTO $CONJUGATION_STATS (conjugationType, wordClass, correct, incorrect) SELECT conjugationType, wordType, correct, incorrect FROM temp_conjugation")
                database.execSQL(dropTableScript("temp_conjugation"))

                // Existing options get 100, and the NOT NULL needs that default for ALTER TABLE to
                // succeed.
                database.execSQL("ALTER TABLE $TEST_OPTIONS_TABLE ADD COLUMN correctPercent INTEGER NOT NULL DEFAULT 100")

                // Created before any word type rows are written; each row links a word type string
                // to an option and cascades on option delete.
                database.execSQL("CREATE TABLE IF NOT EXISTS `testOptionWordTypes` (`wordType` TEXT NOT NULL, `testOptionId` INTEGER NOT NULL, `testOptionWordTypeId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`testOptionId`) REFERENCES `testOptions`(`testOptionID`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.query("SELECT * FROM $TEST_OPTIONS_TABLE").use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            insertDefaultWordTypes(
                                cursor.getLong(cursor.getColumnIndex("testOptionID")), database
                            )
                        } while (cursor.moveToNext())
                    }
                }
            }
        }

        /**
         * Adds the vocab list tables, all empty. Lists link to verbs and adjectives through two
         * join tables and to test options through a third.
         */
        val MIGRATION_21_22: Migration = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `vocabLists` (`name` TEXT NOT NULL, `vocabListID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                // A join row links one verb to one list; deleting either the list or the verb
                // cascades and removes the row.
                database.execSQL("CREATE TABLE IF NOT EXISTS `vocabListVerbs` (`verbId` INTEGER NOT NULL, `vocabListId` INTEGER NOT NULL, `vocabListVerbID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`vocabListId`) REFERENCES `vocabLists`(`vocabListID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`verbId`) REFERENCES `verbs`(`verbID`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Same join for adjectives; its own key column is named vocabListVerbID, and code
                // reading this table must use that name.
                database.execSQL("CREATE TABLE IF NOT EXISTS `vocabListAdjectives` (`adjectiveId` INTEGER NOT NULL, `vocabListId` INTEGER NOT NULL, `vocabListVerbID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`vocabListId`) REFERENCES `vocabLists`(`vocabListID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`adjectiveId`) REFERENCES `adjectives`(`adjectiveID`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Links test options to vocab lists, and the row cascades if either the option or
                // the list is deleted.
                database.execSQL("CREATE TABLE IF NOT EXISTS `testOptionVocabLists` (`testOptionId` INTEGER NOT NULL, `vocabListId` INTEGER NOT NULL, `testOptionVocabListId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`testOptionId`) REFERENCES `testOptions`(`testOptionID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`vocabListId`) REFERENCES `vocabLists`(`vocabListID`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            }
        }
    }
}
