/*
 * Lets the user pick which adjective conjugation forms a test starts from, or ends on, depending
 * on the isStartingMode flag read from the fragment arguments. onViewCreated reads the TestOption,
 * sets the texts, wires listeners and observers, builds the tab pager, and then ticks the boxes
 * for forms already saved on the option. Each checkbox toggle adds or removes a ConjugationType in
 * the activity-scoped ConjugationOptionViewModel, whose affCount and negCount LiveData relabel the
 * two tabs. The continue button turns the view model's set into TestOptionConjugationForms on the
 * option and hands it to the host activity through the listener interface.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.TestOptionConjugationForm
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.ConjugationType.ADJECTIVE_BA
import eldedor.japaneseconjugation.poko.enums.ConjugationType.ADJECTIVE_NEGATIVE
import eldedor.japaneseconjugation.poko.enums.ConjugationType.ADJECTIVE_NEGATIVE_PAST
import eldedor.japaneseconjugation.poko.enums.ConjugationType.ADJECTIVE_NON_PAST
import eldedor.japaneseconjugation.poko.enums.ConjugationType.ADJECTIVE_PAST
import eldedor.japaneseconjugation.poko.enums.ConjugationType.ADJECTIVE_TE
import eldedor.japaneseconjugation.viewmodel.ConjugationOptionViewModel

class ConjugationSelectionFragment : BaseFragment() {

  /**
   * Scoped to the activity, so every fragment of the same activity shares this selection; that is
   * why the continue button resets it before the ending step.
   */
  private val conjugationOptionViewModel: ConjugationOptionViewModel by activityViewModels()

  private lateinit var viewPager: ViewPager2
  private lateinit var tabLayout: TabLayout
  private lateinit var infoHeader: TextView
  private lateinit var infoText: TextView

  private lateinit var adjectiveNonPastCheckBox: CheckBox
  private lateinit var adjectiveNegativeCheckBox: CheckBox
  private lateinit var adjectivePastCheckBox: CheckBox
  private lateinit var adjectiveNegativePastCheckBox: CheckBox
  private lateinit var adjectiveBaCheckBox: CheckBox
  private lateinit var adjectiveTeFormCheckBox: CheckBox

  private lateinit var adjectiveAffirmativeAllCheckBox: CheckBox

  private lateinit var continueButton: Button

  private lateinit var rootCont: ViewGroup

  /**
   * Falls back to a fresh TestOption when the argument is absent, but stays null when the fragment
   * has no arguments at all.
   */
  private var selectedTestOption: TestOption? = null

  /**
   * True only while the select-all click pushes its state onto the six boxes, so that each box
   * change skips recomputing the all checkbox.
   */
  private var checkAllClicked: Boolean = false

  /**
   * Decides everywhere below whether the starting or the ending forms of the option are read and
   * written.
   */
  internal var isStartingMode: Boolean = false

  private lateinit var conjugationSelectionFragmentListener: ConjugationSelectionFragmentListener

  /**
   * The cast fails early, with a clearer message, when the host does not implement the listener,
   * so the continue button can later call it without checks.
   */
  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    try {
      conjugationSelectionFragmentListener = activity as ConjugationSelectionFragmentListener
    } catch (e: ClassCastException) {
      throw ClassCastException("$activity must implement conjugation selection listener")
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_conjugation_selection, container, false)
    viewPager = view.findViewById(R.id.view_pager)
    tabLayout = view.findViewById(R.id.tab_layout)

    infoHeader = view.findViewById(R.id.info_header)
    infoText = view.findViewById(R.id.info_text)

    adjectiveNonPastCheckBox = view.findViewById(R.id.adjective_non_past_checkbox)
    adjectiveNegativeCheckBox = view.findViewById(R.id.adjective_negative_checkbox)
    adjectivePastCheckBox = view.findViewById(R.id.adjective_past_checkbox)
    adjectiveNegativePastCheckBox = view.findViewById(R.id.adjective_negative_past_checkbox)
    adjectiveBaCheckBox = view.findViewById(R.id.adjective_ba_checkbox)
    adjectiveTeFormCheckBox = view.findViewById(R.id.adjective_te_form_checkbox)
    adjectiveAffirmativeAllCheckBox = view.findViewById(R.id.adjective_all_checkbox)

    continueButton = view.findViewById(R.id.continue_button)

    rootCont = view.findViewById(R.id.root_cont)

    return view
  }

  /**
   * Order matters: the arguments must be read before setText and setFieldsForTestOption, because
   * both branch on isStartingMode. The listeners are attached before saved boxes are ticked, so
   * ticking them fires updateConjugationOptionAndCount and fills the view model.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    arguments?.let {
      selectedTestOption = it.getParcelable<TestOption>("testOption") ?: TestOption()

      isStartingMode = it.getBoolean(IS_STARTING_MODE, false)
    }

    setText()

    setupListeners()

    setupObservers()

    setupViewPager()

    setFieldsForTestOption(selectedTestOption)
  }

  private fun setText() {
    val title = getString(R.string.conjugation_selection_title)
    setTitle(title)

    val infoHeader = if (isStartingMode) R.string.conjugation_selection_start else R.string.conjugation_selection_end
    this.infoHeader.text = getString(infoHeader)

    val infoText = if (isStartingMode) R.string.conjugation_selection_start_info else R.string.conjugation_selection_end_info
    this.infoText.text = getString(infoText)
  }

  /**
   * Only adjective types have checkboxes here, so other saved types are skipped by the else
   * branch. After that, the tab counts are seeded from the option's verb type lists and the option
   * is stored in the view model.
   */
  private fun setFieldsForTestOption(testOption: TestOption?) {
    testOption ?: return

    val conjugationForms = if (isStartingMode) {
      testOption.startingConjugationForms
    } else {
      testOption.endingConjugationForms
    }

    conjugationForms.forEach { testOptionConjugationForm ->
      when (testOptionConjugationForm.conjugationType) {
        ADJECTIVE_NON_PAST -> adjectiveNonPastCheckBox.isChecked = true
        ADJECTIVE_PAST -> adjectivePastCheckBox.isChecked = true
        ADJECTIVE_NEGATIVE -> adjectiveNegativeCheckBox.isChecked = true
        ADJECTIVE_NEGATIVE_PAST -> adjectiveNegativePastCheckBox.isChecked = true
        ADJECTIVE_BA -> adjectiveBaCheckBox.isChecked = true
        ADJECTIVE_TE -> adjectiveTeFormCheckBox.isChecked = true
        else -> {}
      }
    }

    // These counts come from the verb type lists, not from the adjective boxes above, and reach
    // the tab labels through the observers in setupObservers.
    if (isStartingMode) {
      conjugationOptionViewModel.setAffCount(testOption.getStartingAffirmativeVerbConjugationTypes().size)
      conjugationOptionViewModel.setNegCount(testOption.getStartingNegativeVerbConjugationTypes().size)
    } else {
      conjugationOptionViewModel.setAffCount(testOption.getEndingAffirmativeVerbConjugationTypes().size)
      conjugationOptionViewModel.setNegCount(testOption.getEndingNegativeVerbConjugationTypes().size)
    }

    conjugationOptionViewModel.setTestOption(testOption)
    conjugationOptionViewModel.addConjugationTypes(if (isStartingMode) testOption.getStartingNegativeVerbConjugationTypes() else testOption.getEndingNegativeVerbConjugationTypes())
  }

  /**
   * The initial tab labels are computed here from selectedTestOption, while later changes arrive
   * through the count observers. Position 0 is affirmative and 1 is negative; any other position
   * gets empty text. For example, in ending mode with 3 ending affirmative types, tab 0 shows the
   * affirmative string formatted with 3.
   */
  private fun setupViewPager() {
    val viewPagerAdapter = ConjugationSelectionFragmentSetupViewPagerClosure(this)
    viewPager.adapter = viewPagerAdapter

    TabLayoutMediator(tabLayout, viewPager) { tab, position ->
      tab.text = when (position) {
        0 -> {
          val selectedAffirmative = if (isStartingMode) {
            selectedTestOption?.getStartingAffirmativeVerbConjugationTypes()?.size ?: 0
          } else {
            selectedTestOption?.getEndingAffirmativeVerbConjugationTypes()?.size ?: 0
          }
          context?.getString(R.string.conjugation_selection_affirmative, selectedAffirmative)
        }

        1 -> {
          val selectedNegative = if (isStartingMode) {
            selectedTestOption?.getStartingNegativeVerbConjugationTypes()?.size ?: 0
          } else {
            selectedTestOption?.getEndingNegativeVerbConjugationTypes()?.size ?: 0
          }
          context?.getString(R.string.conjugation_selection_negative, selectedNegative)
        }

        else -> ""
      }
    }
      .attach()
  }

  private fun setupListeners() {
    continueButton.setOnClickListener {
      // A null LiveData value counts as an empty selection.
      val conjugationTypes = conjugationOptionViewModel.conjugationTypes.value ?: hashSetOf()
      val testOption = createTestOptionWithConjugationTypes(conjugationTypes)

      if (isStartingMode) {
        // Starting mode only requires a non-empty set. Ending mode leaves validation to
        // getInvalidConjugationErrorMessage, where null means the option is valid.
        if (conjugationTypes.isNotEmpty()) {
          // reset before starting end conjugation selection mode
          conjugationOptionViewModel.reset()
          conjugationSelectionFragmentListener.moveToEndConjugations(testOption)
        } else {
          Toast.makeText(
            context,
            getString(R.string.conjugation_selection_select_conjugation),
            Toast.LENGTH_LONG,
          ).show()
        }
      } else {
        val errorMessage = testOption.getInvalidConjugationErrorMessage(context)
        if (errorMessage == null) {
          conjugationSelectionFragmentListener.moveToTestQuestionOptions(testOption)
        } else {
          Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        }
      }
    }

    adjectiveNonPastCheckBox.setOnCheckedChangeListener { _, isChecked ->
      updateConjugationOptionAndCount(isChecked, ADJECTIVE_NON_PAST)
    }

    adjectivePastCheckBox.setOnCheckedChangeListener { _, isChecked ->
      updateConjugationOptionAndCount(isChecked, ADJECTIVE_PAST)
    }

    adjectiveNegativeCheckBox.setOnCheckedChangeListener { _, isChecked ->
      updateConjugationOptionAndCount(isChecked, ADJECTIVE_NEGATIVE)
    }

    adjectiveNegativePastCheckBox.setOnCheckedChangeListener { _, isChecked ->
      updateConjugationOptionAndCount(isChecked, ADJECTIVE_NEGATIVE_PAST)
    }

    adjectiveBaCheckBox.setOnCheckedChangeListener { _, isChecked ->
      updateConjugationOptionAndCount(isChecked, ADJECTIVE_BA)
    }

    adjectiveTeFormCheckBox.setOnCheckedChangeListener { _, isChecked ->
      updateConjugationOptionAndCount(isChecked, ADJECTIVE_TE)
    }

    // A click listener rather than a change listener, so the programmatic isChecked writes in
    // updateAllAdjectiveChecked do not re-enter this block. Each assignment below fires that box's
    // change listener, which adds or removes its type; a box already in the target state fires
    // nothing.
    adjectiveAffirmativeAllCheckBox.setOnClickListener {
      checkAllClicked = true

      // We set these values to checked or not, depending on the all checkbox
      // While the flag is set, the listeners above do not update the all checkbox
      val isChecked = adjectiveAffirmativeAllCheckBox.isChecked

      adjectiveNonPastCheckBox.isChecked = isChecked
      adjectiveNegativeCheckBox.isChecked = isChecked
      adjectiveNegativePastCheckBox.isChecked = isChecked
      adjectivePastCheckBox.isChecked = isChecked
      adjectiveBaCheckBox.isChecked = isChecked
      adjectiveTeFormCheckBox.isChecked = isChecked

      checkAllClicked = false

      // A single recompute after all six boxes are set, in place of six intermediate ones.
      updateAllAdjectiveChecked()
    }
  }

  /**
   * Mutates and returns the same selectedTestOption when there is one, replacing only the forms
   * for the current mode. Each form records the option's id and the mode, and an empty set yields
   * an empty form set.
   */
  private fun createTestOptionWithConjugationTypes(conjugationTypes: HashSet<ConjugationType>): TestOption {
    val testOption = selectedTestOption ?: TestOption()

    val conjugationForms = hashSetOf<TestOptionConjugationForm>()

    conjugationTypes.forEach { conjugationType ->
      conjugationForms.add(TestOptionConjugationForm(conjugationType, testOption.testOptionID, isStartingMode))
    }

    if (isStartingMode) {
      testOption.startingConjugationForms = conjugationForms
    } else {
      testOption.endingConjugationForms = conjugationForms
    }

    return testOption
  }

  /**
   * Bound to viewLifecycleOwner, so the updates stop when the view is destroyed; the safe calls
   * cover a missing tab or a detached context.
   */
  private fun setupObservers() {
    conjugationOptionViewModel.affCount.observe(viewLifecycleOwner) {
      tabLayout.getTabAt(0)?.text = context?.getString(R.string.conjugation_selection_affirmative, it)
    }

    conjugationOptionViewModel.negCount.observe(viewLifecycleOwner) {
      tabLayout.getTabAt(1)?.text = context?.getString(R.string.conjugation_selection_negative, it)
    }
  }

  /**
   * The all box shows as checked, with the deselect label, only when all six boxes are checked.
   * For example, with five of six checked it shows as unchecked with the select label.
   */
  private fun updateAllAdjectiveChecked() {
    if (adjectivePastCheckBox.isChecked &&
      adjectiveNegativePastCheckBox.isChecked &&
      adjectiveNegativeCheckBox.isChecked &&
      adjectiveBaCheckBox.isChecked &&
      adjectiveNonPastCheckBox.isChecked &&
      adjectiveTeFormCheckBox.isChecked
    ) {
      adjectiveAffirmativeAllCheckBox.text = getString(R.string.conjugation_selection_deselect_all_adjective)
      adjectiveAffirmativeAllCheckBox.isChecked = true
    } else {
      adjectiveAffirmativeAllCheckBox.text = getString(R.string.conjugation_selection_select_all_adjective)
      adjectiveAffirmativeAllCheckBox.isChecked = false
    }
  }

  /**
   * Keeps the view model's set in step with one box. The all checkbox is recomputed here unless a
   * select-all pass is in progress.
   */
  private fun updateConjugationOptionAndCount(isChecked: Boolean, conjugationType: ConjugationType) {
    if (isChecked) {
      conjugationOptionViewModel.addConjugationType(conjugationType)
    } else {
      conjugationOptionViewModel.removeConjugationType(conjugationType)
    }

    // While the all checkbox is being applied, it updates itself once at the end
    if (checkAllClicked.not()) {
      updateAllAdjectiveChecked()
    }
  }

  companion object {

    /**
     * The key shared by newInstance and onViewCreated; the option itself uses the literal
     * "testOption" key in both places.
     */
    val IS_STARTING_MODE = "isStartingMode"

    fun newInstance(
      testOption: TestOption?,
      isStartingMode: Boolean
    ): ConjugationSelectionFragment {
      val fragment = ConjugationSelectionFragment()
      val args = Bundle()
      args.putParcelable("testOption", testOption)
      args.putBoolean(IS_STARTING_MODE, isStartingMode)
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * Implemented by the host activity, as enforced in onAttach. moveToEndConjugations follows a
   * non-empty starting step, and moveToTestQuestionOptions follows an ending step that passed
   * validation.
   */
  interface ConjugationSelectionFragmentListener {

    fun moveToEndConjugations(testOption: TestOption?)

    fun moveToTestQuestionOptions(testOption: TestOption?)
  }
}
