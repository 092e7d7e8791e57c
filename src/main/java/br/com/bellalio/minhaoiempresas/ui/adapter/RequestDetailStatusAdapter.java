/*
 * Lists a request's status history in a RecyclerView, one row per RequestFlow, showing a number
 * counted from 1, the creation date and the status value. Rows are inflated from the status item
 * layout, and ButterKnife binds their views in the holder. A connector line is shown under every
 * row except the last.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.RequestFlow;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RequestDetailStatusAdapter extends RecyclerView.Adapter<RequestDetailStatusAdapter.ViewHolder> {

    private final RequestFlow[] mRequestFlows;

    public RequestDetailStatusAdapter(RequestFlow[] requestFlows) {
        mRequestFlows = requestFlows;
    }

    @NonNull
    @Override
    public RequestDetailStatusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_request_status, parent, false);
        return new RequestDetailStatusAdapter.ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestDetailStatusAdapter.ViewHolder holder, int position) {
        // The displayed number is one-based, so position 0 shows "1".
        holder.mPosition.setText(String.valueOf(position + 1));
        holder.mCreateDate.setText(mRequestFlows[position].getCreateDate());
        holder.mStatusValue.setText(mRequestFlows[position].getStatus().getValue());

        // With three flows, position 2 gives 3 == length, so only the last row loses its connector
        // line; the else branch turns the line back on for a recycled holder that last showed the
        // final row.
        if ((position + 1) == mRequestFlows.length) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows, so onBindViewHolder never indexes it.
        return mRequestFlows == null ? 0 : mRequestFlows.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.attendance_detail_view_status_line)
        protected View mLine;

        @BindView(R.id.attendance_detail_txt_status_position)
        protected TextView mPosition;

        @BindView(R.id.attendance_detail_txt_status_create_date)
        protected TextView mCreateDate;

        @BindView(R.id.attendance_detail_txt_status_value)
        protected TextView mStatusValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from this item view, so they are set before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
