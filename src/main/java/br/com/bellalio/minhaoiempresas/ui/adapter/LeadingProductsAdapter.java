package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.LeadingProduct;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The products a lead can show interest in. A product with children is a collapsed group that a
 * tap opens; every other product, and every child, has a check box. The checked products' ids are
 * what the lead sends.
 */
public class LeadingProductsAdapter extends ExpandableRecyclerAdapter<LeadingProduct, LeadingProduct, LeadingProductsAdapter.GroupViewHolder, LeadingProductsAdapter.ItemViewHolder> {

    private final Set<Integer> mSelectedIds = new LinkedHashSet<>();
    /**
     * Children are indented by this many pixels under their group.
     */
    private final int mChildIndent;

    public LeadingProductsAdapter(List<LeadingProduct> leadingProducts, Application application) {
        super(leadingProducts);
        mChildIndent = Math.round(24 * application.getResources().getDisplayMetrics().density);
    }

    /**
     * The checked products' ids, in the order they were checked.
     */
    public List<Integer> getLeadingProductsIdsSelected() {
        return new ArrayList<>(mSelectedIds);
    }

    @Override
    public GroupViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leading_product, parent, false));
    }

    @Override
    public ItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leading_product, parent, false);
        view.setPadding(view.getPaddingLeft() + mChildIndent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(GroupViewHolder holder, int parentPosition, LeadingProduct product) {
        holder.mTitle.setText(product.getTitle());
        // A group keeps the row click the library set, which opens and closes it.
        if (product.hasChildren()) {
            holder.mCheck.setVisibility(View.GONE);
        } else {
            bindCheck(holder.mCheck, holder.itemView, product);
        }
    }

    @Override
    public void onBindChildViewHolder(ItemViewHolder holder, int parentPosition, int childPosition, LeadingProduct product) {
        holder.mTitle.setText(product.getTitle());
        bindCheck(holder.mCheck, holder.itemView, product);
    }

    /**
     * A tap anywhere on the row toggles its check box and the product's place in the selection.
     */
    private void bindCheck(final CheckBox check, View row, final LeadingProduct product) {
        check.setVisibility(View.VISIBLE);
        check.setOnCheckedChangeListener(null);
        check.setChecked(mSelectedIds.contains(product.getId()));
        check.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                mSelectedIds.add(product.getId());
            } else {
                mSelectedIds.remove(product.getId());
            }
        });
        row.setOnClickListener(v -> check.toggle());
    }

    static class GroupViewHolder extends ParentViewHolder<LeadingProduct, LeadingProduct> {
        final TextView mTitle;
        final CheckBox mCheck;

        GroupViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.item_leading_product_txt_title);
            mCheck = itemView.findViewById(R.id.item_leading_product_chk_selected);
        }
    }

    static class ItemViewHolder extends ChildViewHolder<LeadingProduct> {
        final TextView mTitle;
        final CheckBox mCheck;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.item_leading_product_txt_title);
            mCheck = itemView.findViewById(R.id.item_leading_product_chk_selected);
        }
    }
}
