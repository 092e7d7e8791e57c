/*
 * Shows ticket groups as an expandable list: each group is a header row with its name, each ticket
 * a child row with the selected period's value, its document label and number, its terminals and
 * one of four state panels. Row taps and the download, email and retry buttons go to one
 * OnClickListener with the group and ticket. Every child bind reads adapter state: the selected
 * period, which updateSelectedPeriod must set before children bind, and the last tapped ticket,
 * whose expanded flag is cleared when a different one is tapped. updateOnlineAccountTicket copies
 * a new token into matching stored tickets.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicket;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicketGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.Period;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import java.util.ArrayList;

public class OnlineAccountActiveAdapter extends ExpandableRecyclerAdapter<OnlineAccountTicketGrouper, OnlineAccountTicket, OnlineAccountActiveAdapter.HeaderViewHolder, OnlineAccountActiveAdapter.OnlineAccountActiveItemViewHolder> {

    /**
     * Receives all row and button events; while it is null every tap is ignored.
     */
    private OnClickListener mOnClickListener;
    /**
     * Period whose online-account value titles every child row; onBindChildViewHolder dereferences
     * it without a null check, so it must be set before any child binds.
     */
    private Period mSelectedPeriod;
    /**
     * Same list reference given to the superclass, kept so a child's group can be fetched by
     * position during bind.
     */
    private ArrayList<OnlineAccountTicketGrouper> mGroupers;
    /**
     * Ticket last tapped through the row container; used to clear its expanded flag when a
     * different ticket is tapped next.
     */
    public OnlineAccountTicket mSelectedOnlineAccountTicket;

    public interface OnClickListener
    {
        void onClick(OnlineAccountTicketGrouper grouper, OnlineAccountTicket onlineAccountTicket);

        void onClickDownloadPdfButton(OnlineAccountTicketGrouper grouper, OnlineAccountTicket onlineAccountTicket);

        void onClickSendEmailPdfButton(OnlineAccountTicketGrouper grouper, OnlineAccountTicket onlineAccountTicket);

        /**
         * The only callback that also receives the holder, so the listener can change that row's
         * views directly.
         */
        void onClickErrorButton(OnlineAccountActiveItemViewHolder onlineAccountActiveItemViewHolder, OnlineAccountTicketGrouper grouper, OnlineAccountTicket onlineAccountTicket);
    }

    public OnlineAccountActiveAdapter(ArrayList<OnlineAccountTicketGrouper> groupers) {
        super(groupers);

        mGroupers = groupers;
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateParentViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_purchase_product_header, viewGroup, false);
        return new HeaderViewHolder(view);
    }

    @NonNull
    @Override
    public OnlineAccountActiveItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(childViewGroup.getContext());
        View view = inflater.inflate(R.layout.item_online_account_active, childViewGroup, false);
        return new OnlineAccountActiveItemViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(@NonNull HeaderViewHolder headerViewHolder, int parentPosition, @NonNull OnlineAccountTicketGrouper grouper) {

        headerViewHolder.mTitle.setText(grouper.getName());
    }

    @Override
    public void onBindChildViewHolder(@NonNull OnlineAccountActiveItemViewHolder itemViewHolder, int groupPosition, int childPosition, @NonNull OnlineAccountTicket onlineAccountTicket) {

        // mGroupers is the list given to the superclass, so groupPosition picks the group this
        // child belongs to.
        final OnlineAccountTicketGrouper grouper = mGroupers.get(groupPosition);

        // Visibility follows the ticket's own expanded flag, so a recycled row shows the download
        // panel only when its current ticket is expanded.
        itemViewHolder.mLinearLayoutDownload.setVisibility(onlineAccountTicket.getExpanded() ? View.VISIBLE : View.GONE);

        itemViewHolder.mTxtTitle.setText(mSelectedPeriod.getOnlineAccountValue());
        itemViewHolder.mTxtSubtitle.setText(onlineAccountTicket.getDocumentNumberLabel() + " nº: " + onlineAccountTicket.getDocumentNumber());

        // Terminals are joined with ", " and no trailing separator; for A, B and C the text
        // becomes "Ref.: A, B, C". A null or empty list hides the line.
        if (onlineAccountTicket.getTerminals() != null && onlineAccountTicket.getTerminals().size() > 0) {

            String texto = "";

            for (int i = 0; i < onlineAccountTicket.getTerminals().size(); i++) {

                String s = onlineAccountTicket.getTerminals().get(i);

                if (i == onlineAccountTicket.getTerminals().size() - 1) {
                    texto += s;
                } else {
                    texto += s + ", ";
                }
            }

            // With ten or more terminals "..." is appended straight after the last one; every
            // entry is still shown, none are cut from the list.
            if (onlineAccountTicket.getTerminals().size() >= 10) {
                texto += "...";
            }

            itemViewHolder.mTxtPhoneReference.setText("Ref.: " + texto);
            itemViewHolder.mTxtPhoneReference.setVisibility(View.VISIBLE);

        } else {
            itemViewHolder.mTxtPhoneReference.setVisibility(View.GONE);
        }

        // Each case sets all four panels because holders are recycled and a panel left visible by
        // an earlier ticket would otherwise remain. A status not listed here leaves the panels as
        // they were.
        switch (onlineAccountTicket.getOnlineAccountActiveAdapterStatus()) {

            case LOADING: {

                itemViewHolder.mProgressLoading.setVisibility(View.VISIBLE);
                itemViewHolder.mLinearLayoutSuccess.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutError.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorNotFound.setVisibility(View.GONE);

            }
            break;

            case FINISHED: {

                itemViewHolder.mProgressLoading.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutSuccess.setVisibility(View.VISIBLE);
                itemViewHolder.mLinearLayoutError.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorNotFound.setVisibility(View.GONE);
            }
            break;

            case ERROR: {

                itemViewHolder.mProgressLoading.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutSuccess.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutError.setVisibility(View.VISIBLE);
                itemViewHolder.mLinearLayoutErrorNotFound.setVisibility(View.GONE);
            }
            break;

            case ERROR_NOT_FOUND: {

                itemViewHolder.mProgressLoading.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutSuccess.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutError.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorNotFound.setVisibility(View.VISIBLE);

                // A null message falls back to the fixed Portuguese text saying the bill for the
                // requested period has not been generated yet.
                if (onlineAccountTicket.getErrorNotFoundMsg() != null)
                    itemViewHolder.mTxtErrorNotFound.setText(onlineAccountTicket.getErrorNotFoundMsg());
                else
                    itemViewHolder.mTxtErrorNotFound.setText("Conta no período solicitado ainda não foi gerada");
            }
            break;
        }

        // Listeners are replaced on every bind so they capture the ticket and group now shown in
        // this holder, not ones from an earlier binding.
        itemViewHolder.mLayoutClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener the tapped ticket is not recorded as selected either.
                if (mOnClickListener != null) {

                    // Tapping a different ticket clears the previous one's expanded flag; tapping
                    // the same ticket again leaves its flag alone. Nothing is notified here, so
                    // the previous row shows the change only when it is next bound.
                    if (mSelectedOnlineAccountTicket != null && mSelectedOnlineAccountTicket != onlineAccountTicket) {
                        mSelectedOnlineAccountTicket.setExpanded(false);
                    }

                    mSelectedOnlineAccountTicket = onlineAccountTicket;

                    mOnClickListener.onClick(grouper, onlineAccountTicket);
                }
            }
        });

        itemViewHolder.mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.onClickDownloadPdfButton(grouper, onlineAccountTicket);
            }
        });

        itemViewHolder.mBtnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.onClickSendEmailPdfButton(grouper, onlineAccountTicket);
            }
        });

        itemViewHolder.mBtnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.onClickErrorButton(itemViewHolder, grouper, onlineAccountTicket);
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }

    public void updateSelectedPeriod(Period period) {
        mSelectedPeriod = period;
        // Passing true asks the library to keep each group's expanded or collapsed state while all
        // rows rebind with the new period title.
        notifyParentDataSetChanged(true);
    }

    /**
     * Finds the ticket with equals and copies only the token onto the stored instance. If several
     * match, the last match's position is notified. If none match, nothing is notified.
     */
    public void updateOnlineAccountTicket(OnlineAccountTicket onlineAccountTicket) {

        int parentIntex = -1;
        int childIndex = -1;

        for (int i = 0; i < getParentList().size(); i++) {

            OnlineAccountTicketGrouper grouper = getParentList().get(i);

            for (int j = 0; j < grouper.getChildList().size(); j++) {

                OnlineAccountTicket storedTicket = getParentList().get(i).getChildList().get(j);

                // Matching uses the ticket's equals, so the argument may be a different instance;
                // scanning continues after a match.
                if (storedTicket.equals(onlineAccountTicket)) {

                    storedTicket.setToken(onlineAccountTicket.getToken());

                    parentIntex = i;
                    childIndex = j;
                }
            }
        }

        if (parentIntex < 0) return;
        // Rebinds only that child row, running onBindChildViewHolder for it again.
        notifyChildChanged(parentIntex, childIndex);
    }

    public static class HeaderViewHolder extends ParentViewHolder {

        @BindView(R.id.item_purchase_product_header_title)
        public TextView mTitle;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Returning false stops taps on the header from expanding or collapsing its group.
         */
        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            return false;
        }
    }


    public static class OnlineAccountActiveItemViewHolder extends ChildViewHolder {

        @BindView(R.id.item_online_account_active_layout_clickable)
        protected RelativeLayout mLayoutClickable;
        @BindView(R.id.item_online_account_active_txt_title)
        protected TextView mTxtTitle;
        @BindView(R.id.item_online_account_active_txt_subtitle)
        protected TextView mTxtSubtitle;
        /**
         * Public, unlike the other bound views, so it is reachable from outside this package.
         */
        @BindView(R.id.item_online_account_active_layout_download)
        public LinearLayout mLinearLayoutDownload;
        @BindView(R.id.item_online_account_active_txt_phone_reference)
        protected TextView mTxtPhoneReference;
        @BindView(R.id.item_online_account_active_layout_success)
        protected LinearLayout mLinearLayoutSuccess;
        @BindView(R.id.item_online_account_active_btn_download)
        protected Button mBtnDownload;
        @BindView(R.id.item_online_account_active_btn_email)
        protected Button mBtnEmail;
        @BindView(R.id.item_online_account_active_progress_loading)
        protected ProgressBar mProgressLoading;
        @BindView(R.id.item_online_account_active_layout_error)
        protected LinearLayout mLinearLayoutError;
        @BindView(R.id.item_online_account_active_btn_error)
        protected Button mBtnError;
        @BindView(R.id.item_online_account_active_layout_error_not_found)
        protected LinearLayout mLinearLayoutErrorNotFound;
        @BindView(R.id.item_online_account_active_txt_error_not_found_message)
        protected TextView mTxtErrorNotFound;

        public OnlineAccountActiveItemViewHolder(@NonNull View itemView) {
            super(itemView);

            // Binding in the constructor fills every annotated field before the adapter's bind
            // method reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}
