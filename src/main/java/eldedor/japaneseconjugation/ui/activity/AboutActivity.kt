/*
 * Shows the about screen as a single pane titled from about_title, with an AboutFragment as its
 * only content.
 */
package eldedor.japaneseconjugation.ui.activity

import androidx.fragment.app.Fragment

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.ui.fragment.AboutFragment

class AboutActivity() : BaseSinglePaneActivity(R.string.about_title) {

    override fun onCreatePane(): Fragment {
        return AboutFragment()
    }
}
