/*
 * Lists purchasable products as buttons, each labeled with its SkuDetails price, and reports a
 * tapped product through onProductClicked.
 */
package eldedor.japaneseconjugation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.SkuDetails

import eldedor.japaneseconjugation.R

class ProductsAdapter(
    private val list: List<SkuDetails>,
    private val onProductClicked: (selectedSku: SkuDetails) -> Unit
) : RecyclerView.Adapter<ProductsAdapter.ViewHolder>() {

    class ViewHolder(val productBtn: Button) : RecyclerView.ViewHolder(productBtn)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // The product_item layout's root must be a Button, or this cast throws.
        val viewHolder =
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.product_item, parent, false) as Button
            )
        // The listener is set once per holder and reads the holder's position when tapped, so it
        // still picks the right product after the holder is rebound to another row.
        viewHolder.productBtn.setOnClickListener {
            onProductClicked(list[viewHolder.absoluteAdapterPosition])
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ProductsAdapter.ViewHolder, position: Int) {
        val skuDetail = list[position]

        holder.productBtn.text = skuDetail.price
    }
}
