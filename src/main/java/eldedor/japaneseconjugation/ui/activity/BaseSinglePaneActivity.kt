/*
 * Base for single-pane screens: onCreate inflates the single-pane layout and, on first creation
 * only, puts the fragment from onCreatePane into root_container with the intent extras as its
 * arguments.
 */
package eldedor.japaneseconjugation.ui.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.utility.FragmentTags

/**
 * A titleResId of 0 keeps the default title.
 */
abstract class BaseSinglePaneActivity protected constructor(private val titleResId: Int = 0) : BaseActivity() {
    private var fragmentTag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_pane)
        // After recreation the fragment manager restores the existing pane, so it is not added
        // again.
        if (savedInstanceState == null) {
            setupFragment()
        }
        if(titleResId != 0){
            setTitle(titleResId)
        }
    }

    protected abstract fun onCreatePane(): Fragment

    private fun setupFragment() {
        val fragment = onCreatePane()
        fragment.arguments = intent.extras
        // Uses the tag from setFragmentTag only if it was set before onCreate gets here; otherwise
        // it uses DEFAULT_TAG. This fragment is never added to the back stack.
        fragmentTag?.let{
            replaceFragment(R.id.root_container, fragment, it, false)
        } ?: replaceFragment(R.id.root_container, fragment, FragmentTags.DEFAULT_TAG, false)
    }

    protected fun setFragmentTag(newTag: String) {
        fragmentTag = newTag
    }
}
