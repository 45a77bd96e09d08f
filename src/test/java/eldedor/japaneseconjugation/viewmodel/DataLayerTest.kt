package eldedor.japaneseconjugation.viewmodel

import eldedor.japaneseconjugation.AppTest
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.TestOptionConjugationForm
import eldedor.japaneseconjugation.poko.TestOptionWordType
import eldedor.japaneseconjugation.poko.VocabList
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.WordType
import eldedor.japaneseconjugation.utility.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DataLayerTest : AppTest() {

    @Test
    fun firstStartImportsTheWordsOfTheAssets() {
        val verbsInAssets = Regex("\"verbID\"").findAll(app.assets.open("jsons/verbs.json").reader().readText()).count()
        val adjectivesInAssets = Regex("\"adjectiveID\"").findAll(app.assets.open("jsons/adjectives.json").reader().readText()).count()

        assertEquals(verbsInAssets, database.verbDAO().getVerbs().size)
        assertEquals(adjectivesInAssets, database.adjectiveDAO().getAdjectives().size)
        assertTrue(app.preferenceHelper.getBoolean(PreferenceHelper.VERBS_INSERTED))
        assertTrue(app.preferenceHelper.getBoolean(PreferenceHelper.ADJECTIVES_INSERTED))
    }

    @Test
    fun savedTestGoesThroughTheViewModelWhole() {
        val vocabLists = VocabListViewModel()
        vocabLists.addVerb(database.verbDAO().getVerbs().first())
        vocabLists.saveNewVocabList("list")
        val vocabList = vocabLists.insertVocabList.await()

        val model = TestOptionViewModel()
        val test = TestOption(JLPT5 = true, numberOfQuestions = 5, optionName = "first", vocabList = vocabList)
        test.startingConjugationForms.add(TestOptionConjugationForm(ConjugationType.NON_PAST, 0, true))
        test.endingConjugationForms.add(TestOptionConjugationForm(ConjugationType.PAST, 0, false))
        test.wordTypes.add(TestOptionWordType(WordType.Godan, 0))
        model.insertTestOptions(test)
        val inserted = model.insertTestOption.await()

        model.getTestOptions()
        val read = model.testOptions.await().single()
        assertEquals(inserted.testOptionID, read.testOptionID)
        assertEquals("first", read.optionName)
        assertEquals(listOf(ConjugationType.NON_PAST), read.startingConjugationForms.map { it.conjugationType })
        assertEquals(listOf(ConjugationType.PAST), read.endingConjugationForms.map { it.conjugationType })
        assertEquals(listOf(WordType.Godan), read.wordTypes.map { it.wordType })
        assertEquals(vocabList.vocabListId, read.vocabList?.vocabListId)

        read.optionName = "renamed"
        read.endingConjugationForms = hashSetOf(TestOptionConjugationForm(ConjugationType.POLITE, 0, false))
        model.updateTestOptions(read)
        model.updateTestOption.await()
        model.testOptions.value = null
        model.getTestOptions()
        val updated = model.testOptions.await().single()
        assertEquals("renamed", updated.optionName)
        assertEquals(listOf(ConjugationType.POLITE), updated.endingConjugationForms.map { it.conjugationType })

        model.deleteTestOptions(updated)
        model.testOptions.value = null
        idleUntil { model.getTestOptions(); model.testOptions.value?.isEmpty() == true }
        val formsLeft = database.query("SELECT * FROM testOptionConjugationForms", null).use { it.count } +
                database.query("SELECT * FROM testOptionWordTypes", null).use { it.count } +
                database.query("SELECT * FROM testOptionVocabLists", null).use { it.count }
        assertEquals(0, formsLeft)
    }

    @Test
    fun aSaveThatFailsPostsNullInsteadOfCrashing() {
        val model = TestOptionViewModel()
        val posted = ArrayList<TestOption?>()
        model.insertTestOption.observeForever { posted.add(it) }
        model.updateTestOption.observeForever { posted.add(it) }
        // Its vocab list is no longer saved: linking the test to it fails.
        val test = TestOption(JLPT5 = true, numberOfQuestions = 5, optionName = "over a deleted list", vocabList = VocabList("deleted", vocabListId = 99))
        model.insertTestOptions(test)
        idleUntil { posted.size == 1 }
        model.updateTestOptions(test)
        idleUntil { posted.size == 2 }
        assertEquals(listOf(null, null), posted)
    }

    @Test
    fun vocabListGoesThroughTheViewModelWhole() {
        val verbs = database.verbDAO().getVerbs()
        val adjective = database.adjectiveDAO().getAdjectives().first()
        val model = VocabListViewModel()
        model.addVerb(verbs[0])
        model.addVerb(verbs[1])
        model.addAdjective(adjective)
        model.saveNewVocabList("verbs and an adjective")
        val saved = model.insertVocabList.await()

        model.getVocabLists()
        val read = model.allVocabLists.await().single()
        assertEquals("verbs and an adjective", read.name)
        assertEquals(setOf(verbs[0].verbID, verbs[1].verbID), read.verbIds.toSet())
        assertEquals(listOf(adjective.adjectiveID), read.adjectiveIds)

        model.removeVerb(verbs[1])
        read.name = "renamed"
        model.updateVocabList(read)
        model.updateVocabList.await()
        model.allVocabLists.value = null
        model.getVocabLists()
        val updated = model.allVocabLists.await().single()
        assertEquals("renamed", updated.name)
        assertEquals(listOf(verbs[0].verbID), updated.verbIds)

        model.deleteVocabList(saved)
        model.deleteVocabList.await()
        model.allVocabLists.value = null
        model.getVocabLists()
        assertTrue(model.allVocabLists.await().isEmpty())
        assertEquals(0, database.query("SELECT * FROM vocabListVerbs", null).use { it.count })
    }
}
