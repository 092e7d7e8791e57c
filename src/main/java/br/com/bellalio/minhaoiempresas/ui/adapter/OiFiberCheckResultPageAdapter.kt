/*
 * Supplies ViewPager2 pages, one for each drawable resource id in images, in list order. Each page
 * inflates the same placeholder layout and shows its image through the holder's ImageView.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.minhaoiempresas.R

class OiFiberCheckResultPageAdapter(val context: Context, val images: ArrayList<Int>) : RecyclerView.Adapter<OiFiberCheckResultPageAdapter.OiFiberCheckResultViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OiFiberCheckResultPageAdapter.OiFiberCheckResultViewHolder {
        val holder = OiFiberCheckResultViewHolder(LayoutInflater.from(context).inflate(R.layout.placeholder_oi_fiber_check_result, parent, false))
        // ViewPager2 requires every page view to fill the pager, so the inflated root is forced to
        // match_parent in both directions.
        holder.itemView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        return holder
    }

    override fun onBindViewHolder(holder: OiFiberCheckResultPageAdapter.OiFiberCheckResultViewHolder, position: Int) {
        // Position indexes images directly, so the list must keep the same size and order as
        // getItemCount reports.
        holder.imageView.setImageResource(images[position])
    }

    override fun getItemCount(): Int {
        return images.size
    }

    class OiFiberCheckResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created, so each rebind only swaps the image resource.
         */
        var imageView: ImageView = itemView.findViewById(R.id.image_placeholder_fiber_oi)
    }

}
