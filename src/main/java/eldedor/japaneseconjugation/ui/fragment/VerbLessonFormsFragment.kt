/*
 * Builds one radio button per given conjugation type and keeps the selection in step with the
 * activity-scoped VerbLessonViewModel. Checking a button sets the view model's lesson. Each
 * currentLesson value checks the button whose tag equals it, or clears the group when no button
 * matches.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.activityViewModels
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.viewmodel.VerbLessonViewModel

/**
 * A tab of [VerbLessonFragment] that lists [lessons]: picking a form sets the lesson.
 */
abstract class VerbLessonFormsFragment(private val lessons: List<ConjugationType>) : BaseFragment() {
    private val verbLessonViewModel: VerbLessonViewModel by activityViewModels()

    private lateinit var lessonGroup: RadioGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_verb_lesson_forms, container, false)
        lessonGroup = view.findViewById(R.id.verb_lesson_forms)
        lessons.forEach {
            lessonGroup.addView(RadioButton(requireContext()).apply {
                // Generated ids let RadioGroup track the buttons and let the observer check one by
                // id; the tag holds the type itself for the lookups.
                id = View.generateViewId()
                tag = it
                text = it.type
            })
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // clearCheck also fires this listener, with no button to find, so the null-safe lookup and
        // the isChecked filter keep that from setting a lesson.
        lessonGroup.setOnCheckedChangeListener { group, checkedId ->
            (group.findViewById<RadioButton>(checkedId)?.takeIf { it.isChecked }?.tag as? ConjugationType)?.let {
                verbLessonViewModel.lesson = it
            }
        }
        verbLessonViewModel.currentLesson.observe(viewLifecycleOwner) { lesson ->
            lessonGroup.findViewWithTag<RadioButton>(lesson)?.let { lessonGroup.check(it.id) } ?: lessonGroup.clearCheck()
        }
    }
}
