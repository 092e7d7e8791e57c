/*
 * Lists requests from a fixed array as clickable rows showing channel and product, date, phone,
 * status and customer name, with a marker visible for requests that can be evaluated. Each tap
 * hands the row's request to an optional OnClickListener. The row background is the theme's
 * selectable-item drawable, resolved on the first row creation and reused for every later row.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.ViewHolder> {

    /**
     * The array is stored as given, not copied; a null array shows zero rows.
     */
    private final Request[] mRequests;
    /**
     * Cached resource id of the theme's selectable background; null until the first
     * onCreateViewHolder call.
     */
    private Integer mBackground;
    private OnClickListener mOnClickListener;

    public interface OnClickListener
    {
        void onClick(Request request);
    }

    public RequestAdapter(Request[] requests) {
        mRequests = requests;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (mBackground == null) {

            TypedValue typedValue = new TypedValue();

            // Passing true follows attribute references through to the final resource id that
            // setBackgroundResource needs.
            parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);

            mBackground = typedValue.resourceId;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_request, parent, false);

        view.setBackgroundResource(mBackground);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Request request = mRequests[position];

        holder.mTitle.setText(request.getChannel() + " - " + request.getProduct());
        holder.mDate.setText(request.getCreateDate());
        holder.mCustomerPhone.setText(request.getPhone());
        holder.mStatus.setText(request.getStatus());
        holder.mCustomerName.setText(request.getCustomerName());

        if (request.isCanBeEvaluated()) {
            holder.mPending.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space so rows line up either way; both
            // branches are set because rows are recycled.
            holder.mPending.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on each bind so a recycled row reports its current request.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.onClick(request);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRequests == null ? 0 : mRequests.length;
    }

    public void setOnClickListener(OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_attendance_request_view_pending)
        protected View mPending;
        @BindView(R.id.item_attendance_request_txt_title)
        protected TextView mTitle;
        @BindView(R.id.item_attendance_request_txt_date)
        protected TextView mDate;
        @BindView(R.id.item_attendance_request_txt_customer_phone)
        protected TextView mCustomerPhone;
        @BindView(R.id.item_attendance_request_txt_status)
        protected TextView mStatus;
        @BindView(R.id.item_attendance_request_txt_customer_name)
        protected TextView mCustomerName;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
