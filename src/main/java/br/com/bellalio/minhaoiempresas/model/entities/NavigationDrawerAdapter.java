/*
 * Shows a fixed array of NavigationDrawerItem as RecyclerView rows, where each row is either a
 * separator line or a titled entry that can be clicked. onCreateViewHolder inflates the row layout
 * and gives it the theme's selectable background, which is resolved once and then cached.
 * onBindViewHolder switches the row between its two looks and, when a listener is set, attaches a
 * click handler that passes the bound item to it. Because the handler is only attached during
 * binding, setOnClickListener has to be called before rows are bound for those rows to react to
 * clicks.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {

    /**
     * Reused as a scratch holder for the theme lookup, so no new TypedValue is created per row.
     */
    private final TypedValue mTypedValue = new TypedValue();
    /**
     * Stays null until the first row is created, then holds the resource id of the theme's
     * selectable background for every later row.
     */
    private Integer mBackground;

    /**
     * May be null, and getItemCount then reports zero rows.
     */
    private final NavigationDrawerItem[] mNavigationDrawerItems;

    public interface OnClickListener {
        void onClick(NavigationDrawerItem navigationDrawerItem);
    }

    private OnClickListener mOnClickListener;

    public NavigationDrawerAdapter(NavigationDrawerItem[] navigationDrawerItems) {
        mNavigationDrawerItems = navigationDrawerItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_navigation_drawer, parent, false);
        // The theme attribute is resolved only for the first row, since every row inflated by this
        // adapter gets the same background.
        if (mBackground == null) {
            parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
        }
        view.setBackgroundResource(mBackground);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A separator row hides the title container, shows the divider and is made non-clickable.
        // Any other row does the reverse and shows the item's title.
        if (mNavigationDrawerItems[position].isSeparator()) {
            holder.mContainerItem.setVisibility(View.GONE);
            holder.mSeparator.setVisibility(View.VISIBLE);
            holder.itemView.setClickable(false);
        } else {
            holder.mContainerItem.setVisibility(View.VISIBLE);
            holder.mSeparator.setVisibility(View.GONE);
            holder.mTitle.setText(mNavigationDrawerItems[position].getTitle());
            // No handler is attached when no listener is set yet, so such rows stay without a
            // click action until they are bound again.
            if (mOnClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the item at the position captured when this row was bound.
                        mOnClickListener.onClick(mNavigationDrawerItems[position]);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null item array counts as empty, so the list shows no rows instead of failing.
        if (mNavigationDrawerItems == null) {
            return 0;
        }
        return mNavigationDrawerItems.length;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.navigation_drawer_container_item)
        protected FrameLayout mContainerItem;
        @BindView(R.id.navigation_drawer_txt_item_title)
        protected TextView mTitle;
        @BindView(R.id.navigation_drawer_item_separator)
        protected View mSeparator;

        private NavigationDrawerItem mItem;

        public ViewHolder(View view) {
            super(view);
            // Fills the fields marked with @BindView from this row's view.
            ButterKnife.bind(this, view);
        }
    }
}
