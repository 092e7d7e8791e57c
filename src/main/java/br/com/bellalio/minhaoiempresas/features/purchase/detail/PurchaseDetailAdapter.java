/*
 * Turns a flat list of normalized purchase rows into a RecyclerView list with two row kinds. Rows
 * whose isHeader() is true use the header layout and show only the name. The rest use the product
 * layout with name, split price, recurrence, status and an optional installation address.
 * getItemViewType picks the kind for each position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder back by the same test, so a position's row must
 * not change between these calls. Each holder binds its views in the shared ViewHolder
 * constructor.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.detail;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatus;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * Adapter para a lista da tela de detalhe
 * de uma compra
 */
public class PurchaseDetailAdapter extends RecyclerView.Adapter<PurchaseDetailAdapter.ViewHolder> {

    private ArrayList<PurchaseProductNormalized> mPurchases;

    private Context mContext;

    private PurchaseStatus mPurchase;

    /**
     * Resource id of the theme's selectableItemBackground, resolved on the first
     * onCreateViewHolder call. Null means it is not resolved yet.
     */
    private Integer mBackground;

    private static final int VIEW_TYPE_HEADER = 0;

    private static final int VIEW_TYPE_ITEM = 1;

    public static class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.item_purchase_product_header_title)
        public TextView mTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemViewHolder extends ViewHolder {
        @BindView(R.id.item_purchase_shopping_cart_txt_product_name)
        protected TextView mProductName;

        @BindView(R.id.item_purchase_shopping_cart_txt_product_extra_info)
        protected TextView mProductExtraInfo;

        @BindView(R.id.item_purchase_shopping_cart_txt_product_price_start)
        protected TextView mPriceStart;

        @BindView(R.id.item_purchase_shopping_cart_txt_product_price_end)
        protected TextView mPriceEnd;

        @BindView(R.id.item_purchase_shopping_cart_txt_product_price_recurrence)
        protected TextView mPriceRecurrence;

        @BindView(R.id.item_purchase_shopping_cart_txt_status)
        protected TextView mStatus;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public PurchaseDetailAdapter(Context context, ArrayList<PurchaseProductNormalized> purchaseList, PurchaseStatus purchase) {
        mPurchases = purchaseList;
        mContext = context;
        mPurchase = purchase;
    }

    @Override
    public PurchaseDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Resolved once and reused, since every product row takes the same theme attribute. Header
        // rows do not get this background.
        if (mBackground == null) {
            TypedValue typedValue = new TypedValue();
            parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            mBackground = typedValue.resourceId;
        }

        if (viewType == VIEW_TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_product_header, parent, false);
            return new HeaderViewHolder(v);
        }

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_detail, parent, false);
        v.setBackgroundResource(mBackground);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PurchaseDetailAdapter.ViewHolder holder, int position) {
        PurchaseProductNormalized purchase = mPurchases.get(position);

        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.mTitle.setText(purchase.getName());
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            itemViewHolder.mProductName.setText(purchase.getName());
            // The price is shown in two parts split at the comma, with the comma put back before
            // the cents. For example, "49,90" gives "49" in mPriceStart and ",90" in mPriceEnd.
            itemViewHolder.mPriceStart.setText(purchase.getPrice().split(",")[0]);
            itemViewHolder.mPriceEnd.setText("," + purchase.getPrice().split(",")[1]);
            itemViewHolder.mPriceRecurrence.setText(purchase.getRecurrence());
            itemViewHolder.mStatus.setText(purchase.getStatus().toLowerCase());

            // Holders are recycled, so every branch sets the extra-info visibility explicitly.
            // Otherwise a row without an address would keep the text of the row it last showed.
            if (purchase.getInstalationAddress() != null) {
                if (!StringUtils.isEmpty(purchase.getInstalationAddress().getCep())) {

                    // The CEP is the one required part. The street goes on a new line, the number
                    // follows after a comma unless it is empty or "0", and the complement follows
                    // after a dash. For example, street "Rua A", number "0" and complement "Sala
                    // 2" give the CEP line, then "Rua A - Sala 2".
                    String detail = "CEP " + StringUtils.formatCep(purchase.getInstalationAddress().getCep());
                    itemViewHolder.mProductExtraInfo.setVisibility(View.VISIBLE);

                    if (!StringUtils.isEmpty(purchase.getInstalationAddress().getStreet())) {
                        detail += "\n" + purchase.getInstalationAddress().getStreet();
                    }

                    if (!StringUtils.isEmpty(purchase.getInstalationAddress().getNumber()) && !"0".equals(purchase.getInstalationAddress().getNumber())) {
                        detail += ", " + purchase.getInstalationAddress().getNumber();
                    }

                    if (!StringUtils.isEmpty(purchase.getInstalationAddress().getComplement())) {
                        detail += " - " + purchase.getInstalationAddress().getComplement();
                    }

                    itemViewHolder.mProductExtraInfo.setText(detail);

                } else {
                    itemViewHolder.mProductExtraInfo.setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.mProductExtraInfo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        if (mPurchases == null) {
            return 0;
        }
        return mPurchases.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mPurchases.get(position).isHeader()) {
            return VIEW_TYPE_HEADER;
        }

        return VIEW_TYPE_ITEM;
    }

    abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
