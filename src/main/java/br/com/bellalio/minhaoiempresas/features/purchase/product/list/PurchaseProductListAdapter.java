/*
 * Shows one flat list where each entry's isHeader flag picks header or product rows, each with its
 * own layout and holder. Product rows show the image, name, split price and recurrence. Tapping a
 * row sends an analytics event and opens the detail screen for a result through the fragment, with
 * the document and postal code.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.purchase.product.detail.PurchaseProductDetailActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class PurchaseProductListAdapter extends RecyclerView.Adapter<PurchaseProductListAdapter.ViewHolder>{

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private Fragment mFragment;

    /**
     * Binds the annotated fields of whichever subclass is constructed, so the subclasses only
     * declare fields.
     */
    abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.item_purchase_product_header_title)
        protected TextView mTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemViewHolder extends ViewHolder{

        @BindView(R.id.item_purchase_product_img_product)
        protected ImageView mImageProduct;

        @BindView(R.id.item_purchase_product_txt_product_name)
        protected TextView mProductName;

        @BindView(R.id.item_purchase_product_txt_product_price_start)
        protected TextView mPriceStart;

        @BindView(R.id.item_purchase_product_txt_product_price_end)
        protected TextView mPriceEnd;

        @BindView(R.id.item_purchase_product_txt_product_price_recurrence)
        protected TextView mPriceRecurrence;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ArrayList<PurchaseProductNormalized> purchaseProductNormalizeds;
    private Context mContext;
    private String mDocument;
    private String mPostalCode;
    /**
     * Theme resource id for row touch feedback; null until the first holder is created.
     */
    private Integer mBackground;

    public PurchaseProductListAdapter(Fragment fragment, Context context, ArrayList<PurchaseProductNormalized> purchaseProductNormalizeds, String document, String postalCode) {
        this.purchaseProductNormalizeds = purchaseProductNormalizeds;
        this.mContext = context;
        this.mDocument = document;
        this.mPostalCode = postalCode;
        this.mFragment = fragment;
    }

    @Override
    public PurchaseProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Resolved once from the parent's theme and reused. Only product rows get it, so header
        // rows have no touch feedback.
        if (mBackground == null) {
            TypedValue typedValue = new TypedValue();
            parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            mBackground = typedValue.resourceId;
        }

        PurchaseProductListAdapter.ViewHolder itemViewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if(viewType == VIEW_TYPE_HEADER){
            view = inflater.inflate(R.layout.item_purchase_product_header, parent, false);
            itemViewHolder = new HeaderViewHolder(view);
        }else{
            view = inflater.inflate(R.layout.item_purchase_product_product, parent, false);
            view.setBackgroundResource(mBackground);
            itemViewHolder = new ItemViewHolder(view);
        }

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final PurchaseProductListAdapter.ViewHolder holder, int position) {

        // Headers and products share one list, so the same index is used for both row kinds.
        final PurchaseProductNormalized item = purchaseProductNormalizeds.get(position);

        if(getItemViewType(position) == VIEW_TYPE_HEADER){

            ((HeaderViewHolder)holder).mTitle.setText(item.getName());

        }else{

            // "R$ 99,90" gives priceStart "R$ 99" and priceEnd "90"; the end view gets its comma
            // back below.
            final String priceStart  = item.getPrice().split(",")[0];
            final String priceEnd  = item.getPrice().split(",")[1];

            ((ItemViewHolder)holder).mImageProduct.setImageResource(item.getImage());
            ((ItemViewHolder)holder).mProductName.setText(item.getName());
            ((ItemViewHolder)holder).mPriceStart.setText(priceStart);
            ((ItemViewHolder)holder).mPriceEnd.setText("," + priceEnd);
            ((ItemViewHolder)holder).mPriceRecurrence.setText(item.getRecurrence());

            // Set on every bind, so a recycled row opens the product currently bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // priceStart.split(" ")[1] takes the number after the currency prefix, so "R$
                    // 99" and "90" end the label as "_99-90-mês".
                    AnalyticsUtils.sendEvent(mFragment.getActivity().getApplication(), "quero‐comprar_nova‐compra", AnalyticsUtils.LabelWithUf("clicou_btn_" + AnalyticsUtils.format(item.getType().name()) + "_" + AnalyticsUtils.format(item.getName()) + "_" + priceStart.split(" ")[1] + "-" + priceEnd + "-mês"));
                    PurchaseProductDetailActivity.startInstanceForResultByFragment(mFragment, item, mDocument, mPostalCode, false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        if(purchaseProductNormalizeds == null)
            return 0;

        return purchaseProductNormalizeds.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Reads the list directly; positions come from the range that getItemCount reports.
        if(this.purchaseProductNormalizeds.get(position).isHeader()){
            return VIEW_TYPE_HEADER;
        }

        return VIEW_TYPE_ITEM;
    }
}
