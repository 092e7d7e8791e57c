/*
 * Shows a period spinner and an expandable list of ticket groups, and acts as the presenter's view
 * while the presenter does the loading. The presenter is created once in onCreate and attached in
 * onCreateView, and reaches the screen through the OnlineAccountActiveView methods implemented
 * here. The empty layout, scroll view, footer and retry layout switch between a few visibility
 * states. Picking a period or tapping retry asks the presenter for that period's groups, and
 * expanding a ticket that is still loading starts a PDF availability check. Opening a PDF goes
 * through an app picker started with request code 7789; onActivityResult reports the chosen app to
 * the presenter and then launches it.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActiveAdapterStatusEnum;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicket;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicketGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.mvp.presenter.OnlineAccountActivePresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.OnlineAccountActiveView;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;
import br.com.bellalio.minhaoiempresas.ui.adapter.OnlineAccountActiveAdapter;
import br.com.bellalio.minhaoiempresas.ui.widget.LinearLayoutManagerMeasured;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class OnlineAccountActiveFragment extends BaseFragment implements OnlineAccountActiveView {

    public static final String DIALOG_TITLE = "Opa!";

    @BindView(R.id.online_account_layout_empty)
    protected LinearLayout mLayoutEmpty;

    @BindView(R.id.online_account_active_spn_period)
    protected Spinner mSpnPeriod;

    @BindView(R.id.online_account_active_scrollview)
    protected ScrollView mScrollView;

    @BindView(R.id.online_account_active_rcv)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.online_account_fixed_layout_bottom_footer)
    protected LinearLayout mLayoutBottomFooter;

    @BindView(R.id.online_account_active_progressbar)
    protected ProgressBar mProgressBar;

    @BindView(R.id.online_account_active_layout_try_again)
    protected LinearLayout mLayoutTryAgain;

    @BindView(R.id.online_account_active_btn_try_again)
    protected Button mBtnTryAgain;

    @BindView(R.id.online_account_fixed_message)
    protected TextView mMessage;

    @BindView(R.id.online_account_rcv_message)
    protected TextView mRcvMessage;

    private ProgressDialog mProgressDialog;

    /**
     * Package-private; rebuilt on every updateGroupers call and null until the first one, which
     * showErrorLayout and updateTicket depend on.
     */
    OnlineAccountActiveAdapter mAdapter;

    private OnlineAccountActivePresenter mPresenter;

    //Último ticket escolhido para download, exposto pelo getter "getTicket"
    private OnlineAccountTicket onlineAccountTicket;

    public static Fragment newInstance() {
        return new OnlineAccountActiveFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.sendTracker(getContext(), "Screen Conta Online");
        // Created here rather than in onCreateView, so one presenter outlives view recreation
        // while onCreateView re-attaches it each time.
        mPresenter = new OnlineAccountActivePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_online_account_active);
        setToolbarTitle(getActivity().getString(R.string.online_account_toolbar_title));
        mPresenter.onCreate(this);

        // Starting state: only the bottom footer is visible until a period is picked and groups
        // arrive.
        mLayoutEmpty.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
        mLayoutBottomFooter.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mLayoutTryAgain.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void updateGroupers(ArrayList<OnlineAccountTicketGrouper> groupers, String message) {
        // Carries the selected ticket over from the old adapter so replacing the adapter keeps the
        // selection; on the first call there is no adapter and the selection starts null.
        OnlineAccountTicket onlineAccountTicket = mAdapter != null ? mAdapter.mSelectedOnlineAccountTicket : null;
        mAdapter = new OnlineAccountActiveAdapter(groupers);
        mAdapter.mSelectedOnlineAccountTicket = onlineAccountTicket;
        mAdapter.updateSelectedPeriod(mPresenter.getSelectedPeriod());
        mAdapter.setOnClickListener(new OnlineAccountActiveAdapter.OnClickListener() {
            @Override
            public void onClick(OnlineAccountTicketGrouper grouper, OnlineAccountTicket ticket) {
                //Ao clicar em expandir, o valor sera o contrario do que está configurado atualmente
                if (ticket.getExpanded()) {
                    ticket.setExpanded(false);
                } else {
                    ticket.setExpanded(true);

                    // The request-sent flag makes the check go out once per ticket: expand
                    // (request sent), collapse, expand again sends nothing new while the ticket is
                    // still LOADING.
                    if (ticket.getOnlineAccountActiveAdapterStatus() == OnlineAccountActiveAdapterStatusEnum.LOADING && !ticket.getRequestHasBeenSent()) {
                        ticket.setRequestHasBeenSent(true);
                        mPresenter.checkPdfAvailable(ticket);
                    }

                }
                // Redraws after the toggle so the expanded or collapsed state shows.
                mAdapter.notifyParentDataSetChanged(true);
            }

            @Override
            public void onClickDownloadPdfButton(OnlineAccountTicketGrouper grouper, OnlineAccountTicket ticket) {
                // Builds the label from the selected period's value and the group name, as
                // "clicou_btn_" + period + "_" + group + "_download"; no event is sent when the
                // spinner has no selected item.
                if (mSpnPeriod != null && mSpnPeriod.getSelectedItem() != null) {
                    Period p = (Period) mSpnPeriod.getSelectedItem();
                    AnalyticsUtils.sendEvent(getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("clicou_btn_"
                            + AnalyticsUtils.format(p.getOnlineAccountValue()) + "_"
                            + AnalyticsUtils.format(grouper.getName()) + "_download"));
                }

                // Stored on the fragment, not the local, so getTicket returns the last ticket
                // chosen for download.
                OnlineAccountActiveFragment.this.onlineAccountTicket = ticket;

                executeDownload(ticket);
            }

            @Override
            public void onClickSendEmailPdfButton(OnlineAccountTicketGrouper grouper, OnlineAccountTicket ticket) {
                if (mSpnPeriod != null && mSpnPeriod.getSelectedItem() != null) {
                    Period p = (Period) mSpnPeriod.getSelectedItem();
                    AnalyticsUtils.sendEvent(getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("clicou_btn_"
                            + AnalyticsUtils.format(p.getOnlineAccountValue()) + "_"
                            + AnalyticsUtils.format(grouper.getName()) + "_enviar-por-email"));
                }

                //envia o PDF por email e em seguida registra o compartilhamento do tipo EMAIL
                mPresenter.sendPdfByEmail(ticket);

                // Reported with a null package because no picker is involved in the email path.
                mPresenter.sharePdfCallback(null, "EMAIL");
            }

            @Override
            public void onClickErrorButton(OnlineAccountActiveAdapter.OnlineAccountActiveItemViewHolder itemViewHolder, OnlineAccountTicketGrouper grouper, OnlineAccountTicket ticket) {
                // Retry from the error row: the check is requested again and the ticket goes back
                // to LOADING, without consulting the request-sent flag that onClick uses.
                mPresenter.checkPdfAvailable(ticket);
                ticket.setOnlineAccountActiveAdapterStatus(OnlineAccountActiveAdapterStatusEnum.LOADING);
                mAdapter.notifyParentDataSetChanged(true);
            }

        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerMeasured(getContext()));
        mRecyclerView.setHasFixedSize(true);

        // No groups shows the empty layout and footer; otherwise the list replaces them and the
        // message is shown above it.
        if (groupers.size() == 0) {
            hideRecycler();
        } else {
            showRecycler();
            mRcvMessage.setText(message);
        }
    }

    /**
     * A null ticket throws inside the try and is only printed, so neither the download nor the
     * DOWNLOAD report happens. When a picker app is later chosen, onActivityResult reports
     * DOWNLOAD again, this time with that app's name.
     */
    public void executeDownload(OnlineAccountTicket onlineAccountTicket) {
        try {
            if (onlineAccountTicket == null) {
                throw new Exception("NULL ONLINE ACCOUNT TICKET");
            }

            mPresenter.downloadPdf(getContext(), onlineAccountTicket);

            mPresenter.sharePdfCallback(null, "DOWNLOAD");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateTicket(OnlineAccountTicket ticket) {
        // Requires updateGroupers to have run first, since mAdapter is null until then.
        mAdapter.updateOnlineAccountTicket(ticket);
    }

    //Esconder layout vazio + bottom footer
    private void showRecycler() {
        mLayoutEmpty.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        mLayoutBottomFooter.setVisibility(View.GONE);
        mLayoutTryAgain.setVisibility(View.GONE);
    }

    //Mostrar layout vazio + bottom footer
    private void hideRecycler() {
        mLayoutEmpty.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mLayoutBottomFooter.setVisibility(View.VISIBLE);
        mLayoutTryAgain.setVisibility(View.GONE);
    }

    @Override
    public void loadPeriods(ArrayList<Period> periods, String periodDefault) {
        // Items use the period list, and NothingSelectedSpinnerAdapter wraps it so a prompt row
        // can appear before any period is picked.
        ArrayAdapter<Period> adapter = new ArrayAdapter<Period>(getContext(), R.layout.component_spinner_attendance_new_request, periods);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);

        // A null or empty default falls back to the hint string as the prompt text.
        if (TextUtils.isEmpty(periodDefault)) {
            periodDefault = getString(R.string.attendance_new_request_hint_period);
        }

        NothingSelectedSpinnerAdapter spinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, periodDefault, getContext());
        mSpnPeriod.setAdapter(spinnerAdapter);
    }

    //id -1 indica que nenhum período foi selecionado
    public void onPeriodSelected(int position, long id) {
        // Fired by the spinner listener in the binding class; the prompt row arrives with id -1
        // and reaches the presenter as a null period.
        if (id != -1L) {
            // The position is looked up on the wrapping adapter, not on the inner period list.
            Period p = (Period) mSpnPeriod.getAdapter().getItem(position);
            AnalyticsUtils.sendEvent(getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("clicou_drp_" + AnalyticsUtils.format(p.getOnlineAccountValue())));
            mPresenter.onPeriodSelected(p);
        } else {
            mPresenter.onPeriodSelected(null);
        }
    }

    @OnClick(R.id.online_account_active_btn_try_again)
    public void onTryAgainClicked() {
        // Retry reloads whatever period the presenter currently holds, which may be null.
        mPresenter.onPeriodSelected(mPresenter.getSelectedPeriod());
    }

    @Override
    public void showDownloadPdfMessage(String title, String message) {
        AnalyticsUtils.sendTracker(getContext(), "Screen Conta Online - Download Padr\u00e3o");
        super.showMessage(title, message);
    }

    @Override
    public void showEmailPdfSentMessage(String title, String message) {
        AnalyticsUtils.sendTracker(getContext(), "Screen Conta Online - Enviar Por Email - Padr\u00e3o");
        super.showMessage(title, message);
    }

    @Override
    public void showPdfPicker(Uri pdfUri) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Does nothing unless the fragment is attached and at least one app can view PDFs.
        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {

            List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(intent, 0);
            // Read access to the URI is granted to every app that can open it, because the picked
            // app is started later from onActivityResult rather than by this intent.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getContext().grantUriPermission(packageName, pdfUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            Intent chooserIntent = new Intent();
            // ACTION_PICK_ACTIVITY returns the chosen component instead of launching it, so the
            // result is handled in onActivityResult under request code 7789.
            chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Abrir com");
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(chooserIntent, 7789);

        }
    }

    @Override
    public void showErrorLayout() {
        // The retry layout only replaces an empty list; if groups are already shown, an error
        // leaves them visible.
        if (mAdapter == null || (mAdapter != null && mAdapter.getParentList().size() == 0)) {
            mLayoutEmpty.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mLayoutBottomFooter.setVisibility(View.GONE);
            mLayoutTryAgain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideErrorLayout() {
        // Hides all four layouts, leaving room for the progress bar that showLoading shows next.
        mLayoutEmpty.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
        mLayoutBottomFooter.setVisibility(View.GONE);
        mLayoutTryAgain.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(String title, String message) {
        // A non-empty title and message give a blocking, non-cancelable dialog; otherwise, as with
        // showLoading("", ""), the layouts are hidden and the inline progress bar shows.
        if (!title.equals("") && !message.equals("")) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(false);
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } else {
            hideErrorLayout();
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Clears both kinds of indicator, whichever one showLoading used.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle calls are forwarded to the presenter after the superclass runs.
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7789) {
            if (resultCode == Activity.RESULT_OK) {
                // The short flattened component name (package and class) is logged and reported,
                // not just the package.
                String packageNameEscolhido = data.getComponent().flattenToShortString();
                Log.i("APP-ID", packageNameEscolhido);

                mPresenter.sharePdfCallback(packageNameEscolhido, "DOWNLOAD");

                // The returned intent still carries the PDF intent's data, and launching it here
                // opens the file in the picked app.
                startActivity(data);
            }
        }
    }

    @Override
    public void showMessageFooter(String message) {
        // A null or empty message leaves the footer's current text in place.
        if (message != null && !message.isEmpty()) {
            mMessage.setText(message);
        }
    }

    public OnlineAccountTicket getTicket() {
        return onlineAccountTicket;
    }
}
