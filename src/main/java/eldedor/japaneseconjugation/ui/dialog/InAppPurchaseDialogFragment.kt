/*
 * Shows a donation dialog that connects to the billing service, asks for four in-app products and
 * lists them by price so the user can buy one. A tap starts the purchase flow, and the result
 * comes back through onPurchasesUpdated. A successful purchase sets the remove-ads preference and
 * consumes the purchase. It also raises a flag so onResume switches the dialog to a thank-you
 * view. Any failed connection, query or purchase goes through setError, which hides the list and
 * shows a message chosen by the billing response code.
 */
package eldedor.japaneseconjugation.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.ui.adapter.ProductsAdapter
import eldedor.japaneseconjugation.utility.PreferenceHelper

/**
 * The fragment registers itself as the billing client's listener, so every purchase result arrives
 * in onPurchasesUpdated.
 */
class InAppPurchaseDialogFragment : BaseDialogFragment(), PurchasesUpdatedListener {

    /**
     * These are queried as in-app products; their order here does not matter because the results
     * are re-sorted before display.
     */
    private val skuList = listOf(
        "donate1",
        "donate_2",
        "donate5",
        "donate10"
    )

    private lateinit var billingClient: BillingClient
    private lateinit var products: RecyclerView
    private lateinit var title: TextView
    private lateinit var productsText: TextView
    private lateinit var okButton: Button

    /**
     * Set in the purchase callback and read in onResume, so the thank-you views are changed when
     * the fragment resumes rather than inside the billing callback.
     */
    private var thankYouNeedsToBeShown = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_iap_dialog, container)
        products = view.findViewById(R.id.products)
        title = view.findViewById(R.id.title)
        productsText = view.findViewById(R.id.product_text)
        okButton = view.findViewById<Button>(R.id.ok_button).apply {
            setOnClickListener {
                this@InAppPurchaseDialogFragment.dismiss()
            }
        }

        // The connection completes asynchronously, so setError may later replace the text set just
        // below.
        setupBillingClient()

        // An earlier purchase only changes the message; the product list is still loaded and
        // shown.
        if (prefs.getBoolean(PreferenceHelper.REMOVE_ADS, false)) {
            productsText.text = getString(R.string.iap_dialog_purchased)
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        if (thankYouNeedsToBeShown) {
            showThankYou()
            // Cleared after use so later resumes do not show the thank-you view again.
            thankYouNeedsToBeShown = false
        }
    }

    /**
     * Reached from the query callback, which may not be on the main thread, so the adapter is
     * attached through runOnUiThread; with no activity the dialog shows the unavailable-service
     * error instead.
     */
    private fun initProductAdapter(productsList: List<SkuDetails>) {
        val activity = activity
        if (activity == null) {
            setError(BillingResponseCode.SERVICE_UNAVAILABLE)
            return
        }

        val sortedList = productsList.sortedBy { it.price }

        // The click handler receives the tapped product's details and launches its purchase flow.
        val adapter = ProductsAdapter(sortedList) {
            val billingFlowParams =
                BillingFlowParams.newBuilder()
                    .setSkuDetails(it).build()
            billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
        }

        activity.runOnUiThread { products.adapter = adapter }
    }

    private fun setupBillingClient() {

        // The billing client is built and connected only while a context is attached.
        context?.let { context ->

            billingClient = BillingClient
                .newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build()

            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {

                    val responseCode = billingResult.responseCode
                    if (responseCode == BillingResponseCode.OK) {
                        querySkuDetails()
                    } else {
                        setError(responseCode)
                    }
                }

                // A dropped connection is reported as an error; no reconnect is attempted.
                override fun onBillingServiceDisconnected() {
                    setError(BillingResponseCode.SERVICE_DISCONNECTED)
                }
            })
        }
    }

    fun querySkuDetails() {
        val skuDetailsParams = SkuDetailsParams.newBuilder().apply {
            setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        }

        billingClient.querySkuDetailsAsync(skuDetailsParams.build()) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingResponseCode.OK && skuDetailsList.isNullOrEmpty().not()) {
                initProductAdapter(skuDetailsList)
            } else {
                setError(billingResult.responseCode)
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // With an OK result, ads are removed before the first purchase is consumed and the
        // thank-you is queued.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            removeAds()
            allowMultiplePurchases(purchases)
            thankYouNeedsToBeShown = true
        } else {
            setError(billingResult.responseCode)
        }
    }

    private fun showThankYou() {
        title.text = getString(R.string.thank_you_dialog_title)
        productsText.text = getString(R.string.thank_you_dialog_text)
        products.visibility = View.GONE
        okButton.visibility = View.VISIBLE
    }

    private fun allowMultiplePurchases(purchases: MutableList<Purchase>?) {
        // Consuming lets the same donation be bought again; only the first purchase in the list is
        // consumed, a null list is skipped, and the consume result is ignored.
        purchases?.first()?.run {

            ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
                .run {
                    billingClient.consumeAsync(this) { _, _ -> }
                }
        }
    }

    private fun setError(responseCode: Int) {
        // getString needs an attached context, so without one the dialog is dismissed instead of
        // showing a message.
        if (context == null) {
            // For some reason context is null here
            // Leave with no results.
            dismissAllowingStateLoss()
        } else {
            products.visibility = View.GONE
            title.text = getString(R.string.iap_dialog_title_error)
            title.setTextColor(Color.RED)
            when (responseCode) {
                BillingResponseCode.ITEM_ALREADY_OWNED ->
                    productsText.text = getString(R.string.iap_dialog_already_purchases)
                BillingResponseCode.SERVICE_UNAVAILABLE ->
                    productsText.text = getString(R.string.iap_dialog_network_error)
                BillingResponseCode.SERVICE_DISCONNECTED ->
                    productsText.text = getString(R.string.iap_dialog_server_disconnected)
                BillingResponseCode.BILLING_UNAVAILABLE ->
                    productsText.text = getString(R.string.iap_dialog_billing_unavaiable)
                BillingResponseCode.ITEM_UNAVAILABLE ->
                    productsText.text = getString(R.string.iap_dialog_item_unavaiable)
                BillingResponseCode.ERROR ->
                    productsText.text = getString(R.string.iap_dialog_fatal_error)
                else -> productsText.text = getString(R.string.iap_dialog_generic_error)
            }
        }
    }

    private fun removeAds() {
        // apply saves asynchronously; onCreateView reads this flag the next time the dialog opens.
        prefs.edit()
            .putBoolean(PreferenceHelper.REMOVE_ADS, true)
            .apply()
    }
}
