package eldedor.japaneseconjugation.zzhelpertmp

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eldedor.japaneseconjugation.AppTest
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.ui.activity.LessonActivity
import eldedor.japaneseconjugation.ui.activity.SelectTestActivity
import eldedor.japaneseconjugation.ui.activity.SelectVocabListActivity
import eldedor.japaneseconjugation.ui.activity.StatActivity
import eldedor.japaneseconjugation.ui.fragment.SelectTestFragment
import eldedor.japaneseconjugation.ui.fragment.StatFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ZzUiClassesSmokeTest : AppTest() {
    @Test
    fun selectTest() {
        val c = Robolectric.buildActivity(SelectTestActivity::class.java).setup()
        val a = c.get()
        idleUntil { a.findViewById<View>(R.id.saved_tests_empty)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.fab).visibility)
        println("TITLE " + a.supportActionBar?.title)
        val f = a.supportFragmentManager.findFragmentByTag("selectTest") as SelectTestFragment
        val t1 = TestOption(optionName = "one", testOptionID = 5)
        val t2 = TestOption(optionName = "two", testOptionID = 6)
        f.addTest(null, null)
        f.addTest(t1, null)
        f.addTest(t2, null)
        val rv = a.findViewById<RecyclerView>(R.id.saved_tests_list)
        assertEquals(View.VISIBLE, rv.visibility)
        assertEquals(2, rv.adapter!!.itemCount)
        f.addTest(TestOption(optionName = "one-b", testOptionID = 5), t1)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000)
        println("ROW0 " + (rv.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.test_name)?.text))
        f.deleteTest(t2)
        assertEquals(1, rv.adapter!!.itemCount)
        // fab → CreateTestActivity
        a.findViewById<View>(R.id.fab).performClick()
        println("NEXT " + shadowOf(a).nextStartedActivityForResult?.intent?.component?.className)
        c.pause().stop()
        assertFalse(EventBus.getDefault().isRegistered(a))
    }

    @Test
    fun vocabAndStats() {
        val v = Robolectric.buildActivity(SelectVocabListActivity::class.java).setup().get()
        println("VTITLE " + v.supportActionBar?.title)
        assertTrue(EventBus.getDefault().isRegistered(v))
        v.findViewById<View>(R.id.fab).performClick()
        println("VNEXT " + shadowOf(v).nextStartedActivityForResult?.intent?.component?.className)

        val s = Robolectric.buildActivity(StatActivity::class.java).setup().get()
        println("STITLE " + s.supportActionBar?.title)
        s.findViewById<View>(R.id.verb).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(WordClass.VERB, s.intent.getSerializableExtra("wordType"))
        assertNotNull(s.supportFragmentManager.findFragmentByTag("stat") as? StatFragment)
        println("STITLE2 " + s.supportActionBar?.title)
    }

    @Test
    fun lesson() {
        val l = Robolectric.buildActivity(LessonActivity::class.java).setup().get()
        l.findViewById<View>(R.id.verb).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        idleUntil { l.findViewById<RadioGroup>(R.id.verb_lesson_forms) != null }
        val g = l.findViewById<RadioGroup>(R.id.verb_lesson_forms)
        println("FORMS " + (0 until g.childCount).map { (g.getChildAt(it) as RadioButton).text })
        (g.getChildAt(1) as RadioButton).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        println("LESSON " + l.findViewById<TextView>(R.id.type_title).text + " / " + l.findViewById<TextView>(R.id.conjugationDescriptionText).text.take(60))
    }
}
