/*
 * Shows the about screen and wires its two text views to outside apps. One opens a chooser for
 * composing a feedback email, and the other opens the app's store listing in whatever activity
 * handles the link.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import eldedor.japaneseconjugation.R

class AboutFragment : BaseFragment() {

    private lateinit var email: TextView
    private lateinit var review: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The views are looked up before setupListeners runs, because the lateinit fields must be
        // assigned before listeners can be attached to them.
        val view = inflater.inflate(R.layout.fragment_about, container, false)
        email = view.findViewById(R.id.email_text)
        review = view.findViewById(R.id.review_text)
        setupListeners()
        return view
    }

    private fun setupListeners() {
        email.setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits matching apps to email clients, and the
            // subject is prefilled from a string resource.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:feedback@mail.example")
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_email_subject))
            }
            // If no activity can handle the chooser, the ActivityNotFoundException is caught and a
            // short toast is shown instead of letting the click crash the screen.
            try {
                startActivity(Intent.createChooser(
                    intent,
                    "Provide Feedback for Japanese Conjugation City Android",
                ))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    getString(R.string.about_no_email_client),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
        review.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=eldedor.japaneseconjugation")
            }
            startActivity(intent)
        }
    }
}
