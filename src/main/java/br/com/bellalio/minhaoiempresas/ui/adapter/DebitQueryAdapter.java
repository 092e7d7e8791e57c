/*
 * Shows debits in an expandable list, one header row per DebitGrouper showing its product and one
 * child row per Debit. Each child row shows the debit's period, phone identifier and values, an
 * expandable panel, and one status panel chosen from the debit's adapter status. Taps on a row and
 * on its buttons are passed to a single OnClickListener; until setOnClickListener is called, they
 * do nothing. The adapter remembers the last tapped debit so it can collapse the previous one.
 * updateDebit copies a new token into the matching stored debit and redraws only that row.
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
import br.com.bellalio.minhaoiempresas.model.entities.Debit;
import br.com.bellalio.minhaoiempresas.model.entities.DebitGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.DebitQueryAdapterStatusEnum;
import br.com.bellalio.minhaoiempresas.model.entities.Period;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import java.util.ArrayList;

/**
 * Header rows are not toggled by a tap (see HeaderViewHolder), so opening a debit is done through
 * the debit flag and the listener instead.
 */
public class DebitQueryAdapter extends ExpandableRecyclerAdapter<DebitGrouper, Debit, DebitQueryAdapter.HeaderViewHolder, DebitQueryAdapter.DebitQueryItemViewHolder> {

    /**
     * Lista de agrupadores de linha
     */
    private ArrayList<DebitGrouper> mGroupers;
    /**
     * Interface de callbacks de comunicação
     */
    private OnClickListener mOnClickListener;

    /**
     * Debito selecionado atualmente
     */
    public Debit mSelectedDebit;

    private Period mSelectedPeriod;

    public DebitQueryAdapter(@NonNull ArrayList<DebitGrouper> debitGroupers) {
        super(debitGroupers);
        this.mGroupers = debitGroupers;
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching here
        // as well would add the view twice.
        View view = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.item_purchase_product_header, parentViewGroup, false);
        return new HeaderViewHolder(view);
    }

    @NonNull
    @Override
    public DebitQueryAdapter.DebitQueryItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View view = LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.item_debit_query, childViewGroup, false);
        return new DebitQueryAdapter.DebitQueryItemViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(@NonNull HeaderViewHolder headerViewHolder, int groupPosition, @NonNull DebitGrouper debitGrouper) {
        // The header text is the product's toString(), so getProduct() must be non-null for every
        // grouper.
        headerViewHolder.mTitle.setText(debitGrouper.getProduct().toString());
    }

    @Override
    public void onBindChildViewHolder(@NonNull final DebitQueryItemViewHolder itemViewHolder,
                                      final int groupPosition,
                                      final int childPosition,
                                      @NonNull final Debit debit) {
        DebitGrouper debitGrouper = mGroupers.get(groupPosition);

        // Controle do painel expansivel do debito
        itemViewHolder.mLinearLayoutDownload.setVisibility(debit.getExpanded() ? View.VISIBLE : View.GONE);

        itemViewHolder.mTxtTitle.setText(debit.getPeriod());
        // Subtitle, original value and readjusted value are set when the getter returns a
        // non-null value, and cleared otherwise.
        if (debit.getIdentifier() != null) {
            itemViewHolder.mTxtSubtitle.setText("Telefone nº " + debit.getIdentifier());
        } else {
            // Clearing matters because holders are reused; without it a row whose identifier is
            // null would keep the number of the debit bound there before.
            itemViewHolder.mTxtSubtitle.setText("");
        }

        if (debit.getOriginalValue() != null) {
            itemViewHolder.mTxtOriginalValue.setText("Valor original: " + debit.getOriginalValue());
        } else {
            itemViewHolder.mTxtOriginalValue.setText("");
        }

        if (debit.getReajustedValue() != null) {
            itemViewHolder.mTxtReajustedValue.setText("Valor reajustado: " + debit.getReajustedValue());
        } else {
            itemViewHolder.mTxtReajustedValue.setText("");
        }

        // Caso Plant ID inválido
        if (debit.getPlantId() == 0) {
            // The override is written into the Debit itself and is re-applied on every bind while
            // the plant id is 0, so any other status stored for such a debit never shows.
            debit.setDebitQueryAdapterStatus(DebitQueryAdapterStatusEnum.ERROR_MISSING_IDENTIFIER);
        }

        // Controle de status do download do PDF e afins
        switch (debit.getDebitQueryAdapterStatus()) {
            case LOADING:
                itemViewHolder.mProgressLoading.setVisibility(View.VISIBLE);
                itemViewHolder.mLinearLayoutSuccess.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorGeneric.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorMissingIdentifier.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorNotFound.setVisibility(View.GONE);
                break;
            case FINISHED:
                itemViewHolder.mProgressLoading.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutSuccess.setVisibility(View.VISIBLE);
                itemViewHolder.mLinearLayoutErrorGeneric.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorMissingIdentifier.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorNotFound.setVisibility(View.GONE);
                break;
            case ERROR_GENERIC:
                itemViewHolder.mProgressLoading.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutSuccess.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorGeneric.setVisibility(View.VISIBLE);
                itemViewHolder.mLinearLayoutErrorMissingIdentifier.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorNotFound.setVisibility(View.GONE);
                break;
            case ERROR_MISSING_IDENTIFIER:
                itemViewHolder.mProgressLoading.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutSuccess.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorGeneric.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorMissingIdentifier.setVisibility(View.VISIBLE);
                itemViewHolder.mLinearLayoutErrorNotFound.setVisibility(View.GONE);
                break;
            case ERROR_NOT_FOUND:
                itemViewHolder.mProgressLoading.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutSuccess.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorGeneric.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorMissingIdentifier.setVisibility(View.GONE);
                itemViewHolder.mLinearLayoutErrorNotFound.setVisibility(View.VISIBLE);

                // A message carried by the debit takes priority; otherwise a fixed text is shown.
                if (debit.getErrorNotfoundMsg() != null) {
                    itemViewHolder.mTxtErrorNotFound.setText(debit.getErrorNotfoundMsg());
                }
                else {
                    itemViewHolder.mTxtErrorNotFound.setText("Conta no período solicitado ainda não foi gerada");
                }
                break;
        }

        /**
         * Listener de clique para expandir / contrair TR
         */
        itemViewHolder.mLayoutClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {

                    // Only the previous debit's flag is changed and nothing is refreshed here; the
                    // collapse shows when that row is bound again. Tapping A then B sets A's flag
                    // to false and selects B, while tapping B twice leaves B untouched.
                    if (mSelectedDebit != null && mSelectedDebit != debit) {
                        mSelectedDebit.setExpanded(false);
                    }

                    mSelectedDebit = debit;

                    // Runs after mSelectedDebit points to the tapped debit, so the listener sees
                    // the new selection.
                    mOnClickListener.onClick(debit);
                }
            }
        });

        /**
         * Botão download PDF
         */
        itemViewHolder.mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickDownloadPdfButton(debit);
                }
            }
        });


        /**
         * Botão enviar via email
         */
        itemViewHolder.mBtnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickSendEmailPdfButton(debit);
                }
            }
        });

        itemViewHolder.mBtnErrorGeneric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    // The holder is passed along with the debit so the listener can change this
                    // row's panels directly.
                    mOnClickListener.onClickErrorGenericButton(itemViewHolder, debit);
                }
            }
        });


        itemViewHolder.mBtnErrorMissingIdentifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    // As with the generic error, the listener gets the holder to act on this row.
                    mOnClickListener.onClickErrorMissingIdentifierButton(itemViewHolder, debit);
                }
            }
        });
    }

    /**
     * Usada para tratar o click do group. Para a nossa necessidade o parent não expandi ao ser clicado,
     * com essa classe podemos tratar o evento como quisermos.
     */
    public static class HeaderViewHolder extends ParentViewHolder {

        @BindView(R.id.item_purchase_product_header_title)
        public TextView mTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            return false;
        }
    }

    public static class DebitQueryItemViewHolder extends ChildViewHolder {

        @BindView(R.id.item_debit_query_layout_clickable)
        protected RelativeLayout mLayoutClickable;
        @BindView(R.id.item_debit_query_txt_title)
        protected TextView mTxtTitle;
        @BindView(R.id.item_debit_query_txt_subtitle)
        protected TextView mTxtSubtitle;

        @BindView(R.id.item_debit_query_layout_download)
        public LinearLayout mLinearLayoutDownload;
        @BindView(R.id.item_debit_query_txt_original_value)
        protected TextView mTxtOriginalValue;
        @BindView(R.id.item_debit_query_txt_reajusted_value)
        protected TextView mTxtReajustedValue;
        @BindView(R.id.item_debit_query_layout_success)
        protected LinearLayout mLinearLayoutSuccess;
        @BindView(R.id.item_debit_query_btn_download)
        protected Button mBtnDownload;
        @BindView(R.id.item_debit_query_btn_email)
        protected Button mBtnEmail;
        @BindView(R.id.item_debit_query_progress_loading)
        protected ProgressBar mProgressLoading;

        @BindView(R.id.item_debit_query_layout_error_generic)
        protected LinearLayout mLinearLayoutErrorGeneric;
        @BindView(R.id.item_debit_query_error_generic_btn)
        protected Button mBtnErrorGeneric;

        @BindView(R.id.item_debit_query_layout_error_missing_identifier)
        protected LinearLayout mLinearLayoutErrorMissingIdentifier;
        @BindView(R.id.item_debit_query_error_missing_identifier_btn)
        protected Button mBtnErrorMissingIdentifier;

        @BindView(R.id.item_debit_query_layout_error_not_found)
        protected LinearLayout mLinearLayoutErrorNotFound;
        @BindView(R.id.item_debit_query_txt_error_not_found_message)
        protected TextView mTxtErrorNotFound;

        public DebitQueryItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through
            // DebitQueryAdapter$DebitQueryItemViewHolder_ViewBinding, so every field is set before
            // onBindChildViewHolder runs.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnClickListener(OnClickListener callback) {
        // Replaces any earlier listener; passing null makes every tap in the list do nothing
        // again.
        this.mOnClickListener = callback;
    }

    public void updateSelectedPeriod(Period period) {
        // The stored period is replaced before the refresh so that headers are redrawn after it
        // changes.
        mSelectedPeriod = period;
        // Recarrega os pais mantendo o estado de expansão
        notifyParentDataSetChanged(true);
    }

    /**
     * Matches by equals() (same line and period) and copies only the token into the stored Debit,
     * then refreshes that row.
     */
    public void updateDebit(Debit debit) {
        // With no groups there is nothing to search, so the method returns without notifying.
        if (getParentList().size() <= 0) return;

        int parentPosition = -1;
        int childPosition = -1;

        // Procura o debito a ser atualizado
        for (int i = 0; i < getParentList().size(); i++) {
            DebitGrouper debitGrouper = getParentList().get(i);
            if (debitGrouper.getChildList() != null && debitGrouper.getChildList().size() > 0) {
                for (int j = 0; j < debitGrouper.getChildList().size(); j++) {
                    Debit debitLoop = debitGrouper.getChildList().get(j);
                    if (debitLoop.equals(debit)) {
                        // Only the token is copied; status, values and expansion of the stored
                        // debit keep their current values.
                        debitLoop.setToken(debit.getToken());
                        parentPosition = i;
                        childPosition = j;
                    }
                }
            }
        }

        // Aplica a alteração na view
        if (parentPosition < 0) return;
        notifyChildChanged(parentPosition, childPosition);
    }

    /**
     * Callbacks definidos na classe referenciada
     */
    public interface OnClickListener {
        void onClickDownloadPdfButton(Debit debit);
        void onClickSendEmailPdfButton(Debit debit);
        void onClickErrorGenericButton(DebitQueryItemViewHolder viewHolder, Debit debit);
        void onClickErrorMissingIdentifierButton(DebitQueryItemViewHolder viewHolder, Debit debit);
        /**
         * Called for a tap anywhere on the row's clickable area, after the previously selected
         * debit has been marked collapsed.
         */
        void onClick(Debit debit);
    }
}
