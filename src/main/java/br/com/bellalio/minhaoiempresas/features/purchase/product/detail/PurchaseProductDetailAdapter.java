/*
 * Lists the plan details of one PurchaseProductDetail in a RecyclerView, one row per
 * PurchaseProductPlanDetail. Every row uses the same layout with an image slot and an amount slot,
 * and each bind shows just one of them based on the detail's type. The subtitle is hidden when the
 * detail has no description. Each holder's views are bound through ButterKnife when it is created.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.detail;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductDetail;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductPlanDetail;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class PurchaseProductDetailAdapter extends RecyclerView.Adapter<PurchaseProductDetailAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<PurchaseProductPlanDetail> mItems;
    private Context mContext;
    private PurchaseProductDetail mProduct;

    private Integer mBackground;

    public PurchaseProductDetailAdapter(Context context, PurchaseProductDetail product) {
        mContext = context;
        mProduct = product;

        // The product must be non-null here; a null plan-details list is allowed and shows as an
        // empty list.
        mItems = mProduct.getPlanDetails();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (mBackground == null) {
            TypedValue typedValue = new TypedValue();
            parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            mBackground = typedValue.resourceId;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_purchase_produt_info, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // RecyclerView passes only positions below getItemCount, so mItems is non-null here.
        PurchaseProductPlanDetail item = mItems.get(position);

        holder.mTitle.setText(item.getName());

        // Visibility is set in both branches because holders are recycled; a holder that showed a
        // subtitle for one row must hide it for a row without a description.
        if (StringUtils.isNotEmpty(item.getDescription())) {
            holder.mSubtitle.setText(item.getDescription());
            holder.mSubtitle.setVisibility(View.VISIBLE);
        } else {
            holder.mSubtitle.setVisibility(View.GONE);
        }

        // Comparing from the constant means a null type falls into the amount branch instead of
        // throwing.
        if ("IMAGEM".equals(item.getType())) {

            holder.mImage.setVisibility(View.VISIBLE);
            holder.mAmount.setVisibility(View.GONE);

            // For image details the value holds the name of a drawable resource
            try {
                // getIdentifier returns 0 when no drawable has that name, and
                // ContextCompat.getDrawable then throws Resources.NotFoundException, which the
                // catch below handles.
                int imageId = mContext.getResources().getIdentifier(item.getValue(), "drawable", mContext.getPackageName());
                holder.mImage.setImageDrawable(ContextCompat.getDrawable(mContext, imageId));

            } catch (Resources.NotFoundException e) {
                // Clearing the drawable stops a recycled holder from showing the previous row's
                // image.
                holder.mImage.setImageDrawable(null);
            }

        } else {

            holder.mAmount.setVisibility(View.VISIBLE);
            holder.mImage.setVisibility(View.GONE);
            // Any type other than "IMAGEM" shows the value as plain text.
            holder.mAmount.setText(item.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_purchase_produt_info_img_image)
        protected ImageView mImage;
        @BindView(R.id.item_purchase_produt_info_txt_title)
        protected TextView mTitle;
        @BindView(R.id.item_purchase_produt_info_txt_subtitle)
        protected TextView mSubtitle;
        @BindView(R.id.item_purchase_produt_info_txt_amount)
        protected TextView mAmount;

        public ViewHolder(View view) {
            super(view);
            // Fills the four @BindView fields; they are not private because the binding assigns
            // them directly.
            ButterKnife.bind(this, view);
        }
    }
}
