/*
 * Gives a ViewPager2 two pages: position 0 shows the affirmative options and position 1 the
 * negative conjugation options. Each page gets the selection fragment's isStartingMode as read
 * when the page is created, and any other position gets an empty Fragment.
 */
package eldedor.japaneseconjugation.ui.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ConjugationSelectionFragmentSetupViewPagerClosure internal constructor(private val selectionFragment: ConjugationSelectionFragment) : FragmentStateAdapter(selectionFragment) {

    override fun createFragment(position: Int): Fragment {
        when (position) {

            0 -> return AffirmativeConjugationOptionsFragment.newInstance(selectionFragment.isStartingMode)
            1 -> return NegativeConjugationOptionsFragment.newInstance(selectionFragment.isStartingMode)
            else -> return Fragment()
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

}
