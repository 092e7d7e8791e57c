package br.com.bellalio.minhaoiempresas.features.purchase.list;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.purchase.detail.PurchaseDetailActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatus;

import java.util.List;

/**
 * One row per purchase, titled with its order number; a tap opens the purchase's detail. A null
 * list shows no rows.
 */
public class PurchaseListAdapter extends RecyclerView.Adapter<PurchaseListAdapter.ViewHolder> {

    private final List<PurchaseStatus> mPurchases;
    private Integer mBackground;

    public PurchaseListAdapter(List<PurchaseStatus> purchases) {
        mPurchases = purchases;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The theme's touch feedback is resolved once and reused for every row.
        if (mBackground == null) {
            TypedValue typedValue = new TypedValue();
            parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            mBackground = typedValue.resourceId;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_list, parent, false);
        view.setBackgroundResource(mBackground);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PurchaseStatus purchase = mPurchases.get(position);
        holder.mOrder.setText(holder.itemView.getContext().getString(R.string.purchase_detail_title, purchase.getOrderId()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseDetailActivity.startInstance(v.getContext(), purchase);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPurchases == null ? 0 : mPurchases.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mOrder;

        ViewHolder(View itemView) {
            super(itemView);
            mOrder = itemView.findViewById(R.id.item_purchase_list_txt_order);
        }
    }
}
