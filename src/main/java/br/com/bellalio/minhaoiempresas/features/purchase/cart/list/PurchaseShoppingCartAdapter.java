/*
 * Lists the shopping-cart items of one customer document in a RecyclerView. Each row shows the
 * name, the price split at its comma, the recurrence and, for non-mobile products, the
 * installation CEP. Removing a row deletes it from the list passed in (held by reference, so the
 * caller sees it), from PurchaseCartUtils' cart under the same document, and then redraws all rows
 * and calls PurchaseCartListInterface. Tapping a row opens the product detail screen. Both actions
 * send an analytics event.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.cart.list;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.purchase.product.detail.PurchaseProductDetailActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductTypeEnum;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class PurchaseShoppingCartAdapter extends RecyclerView.Adapter<PurchaseShoppingCartAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<PurchaseProductRequest> mPurchases;
    private String mDocument;
    private PurchaseCartListInterface purchaseCartListInterface;

    public PurchaseShoppingCartAdapter(Context context, ArrayList<PurchaseProductRequest> purchases, String document, PurchaseCartListInterface purchaseCartListInterface) {

        mPurchases = purchases;
        mContext = context;
        mDocument = document;
        this.purchaseCartListInterface = purchaseCartListInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The theme's selectable background is resolved once, cached in mBackground and applied to
        // every row to give touch feedback.
        if (mBackground == null) {
            TypedValue typedValue = new TypedValue();
            parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            mBackground = typedValue.resourceId;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_shopping_cart, parent, false);
        v.setBackgroundResource(mBackground);

        // The viewType argument is not consulted; each created holder is an ItemViewHolder, which
        // onBindViewHolder relies on when it casts.
        return new ItemViewHolder(v);
    }

    private Integer mBackground;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is copied into a final local so the remove listener can use it.
        final int _position = position;
        final PurchaseProductRequest purchase = mPurchases.get(position);

        // The price must contain a comma. For example, "R$ 49,90" gives priceStart "R$ 49" and
        // priceEnd "90"; the row shows "R$ 49" and ",90", and the analytics labels below take "49"
        // by splitting priceStart on its space.
        final String priceStart = purchase.getProduct().getPrice().split(",")[0];
        final String priceEnd = purchase.getProduct().getPrice().split(",")[1];

        final ItemViewHolder itemHolder = ((ItemViewHolder) holder);
        itemHolder.mProductName.setText(purchase.getProduct().getName());
        itemHolder.mPriceStart.setText(purchase.getProduct().getPrice().split(",")[0]);
        itemHolder.mPriceEnd.setText("," + purchase.getProduct().getPrice().split(",")[1]);
        itemHolder.mPriceRecurrence.setText(purchase.getProduct().getRecurrence());

        // The extra info appears only for products other than MOVEL that have an address with a
        // non-empty CEP. Visibility is set in every branch because holders are recycled and would
        // otherwise keep the previous row's state.
        if (purchase.getProduct().getType() != PurchaseProductTypeEnum.MOVEL
                && purchase.getInstalationAddress() != null) {

            if (!StringUtils.isEmpty(purchase.getInstalationAddress().getCep())) {
                // The label is "CEP " followed by StringUtils.formatCep's output.
                String cepAdjusted = "CEP " + StringUtils.formatCep(purchase.getInstalationAddress().getCep());

                itemHolder.mProductExtraInfo.setVisibility(View.VISIBLE);
                itemHolder.mProductExtraInfo.setText(cepAdjusted);
            } else {
                itemHolder.mProductExtraInfo.setVisibility(View.GONE);
            }

        } else {
            itemHolder.mProductExtraInfo.setVisibility(View.GONE);
        }

        itemHolder.mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The steps run in order: drop the item from the in-memory list, delete it from
                // the stored cart by purchaseId, redraw every row, and then notify the listener
                // once both copies are updated.
                mPurchases.remove(_position);
                PurchaseCartUtils.removeItem(mDocument, purchase.getPurchaseId());
                PurchaseShoppingCartAdapter.this.notifyDataSetChanged();

                purchaseCartListInterface.onItemRemoved();

                // The label joins the formatted type and name with the price parts, ending like
                // "49-90-mês" for the example above.
                AnalyticsUtils.sendEvent((Application) mContext.getApplicationContext(), "quero‐comprar_carrinho‐de‐compras", AnalyticsUtils.LabelWithUf("clicou_btn_remover-produto_" + AnalyticsUtils.format(purchase.getProduct().getType().name()) + "_" + AnalyticsUtils.format(purchase.getProduct().getName()) + "_" + priceStart.split(" ")[1] + "-" + priceEnd + "-mês"));
            }
        });

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installation address may be missing, e.g. for mobile products
                String cep = purchase.getInstalationAddress() != null ? purchase.getInstalationAddress().getCep() : null;
                // cep is null for purchases without an installation address.
                PurchaseProductDetailActivity.startInstance(mContext, purchase.getProduct(), mDocument, cep, true);
                AnalyticsUtils.sendEvent((Application) mContext.getApplicationContext(), "quero‐comprar_carrinho‐de‐compras", AnalyticsUtils.LabelWithUf("clicou_btn_detalhe-produto_" + AnalyticsUtils.format(purchase.getProduct().getType().name()) + "_" + AnalyticsUtils.format(purchase.getProduct().getName()) + "_" + priceStart.split(" ")[1] + "-" + priceEnd + "-mês"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        if (mPurchases == null) {
            return 0;
        }

        return mPurchases.size();
    }

    /**
     * Called after a removal, once the in-memory list, the stored cart and the displayed rows have
     * all been updated.
     */
    public interface PurchaseCartListInterface {
        void onItemRemoved();
    }

    abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Its fields are filled by PurchaseShoppingCartAdapter$ItemViewHolder_ViewBinding and read in
     * onBindViewHolder.
     */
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

        @BindView(R.id.item_purchase_shopping_cart_img_remove)
        protected ImageView mRemoveButton;

        public ItemViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Its single title field is filled by
     * PurchaseShoppingCartAdapter$HeaderViewHolder_ViewBinding.
     */
    static class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.item_purchase_product_header_title)
        protected TextView mTitle;

        public HeaderViewHolder(View v) {
            super(v);
        }
    }
}
