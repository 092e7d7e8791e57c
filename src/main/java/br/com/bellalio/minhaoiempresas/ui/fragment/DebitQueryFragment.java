/*
 * Lists debits grouped by period, lets the user pick a period from a spinner, expand a debit to
 * check whether it is available, and download or email its PDF. The fragment is the DebitQueryView
 * for DebitQueryPresenter. It forwards lifecycle and user events to the presenter, and the
 * presenter calls back into loadPeriods, updateGroupers, updateDebit, showPdfPicker and the
 * loading and error methods. Each updateGroupers call builds a new adapter that keeps the previous
 * selected debit, then chooses between the list and the empty layout and decides whether to show
 * the "see more" footer. The empty, list and try-again layouts are switched together so at most
 * one of them is visible.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Debit;
import br.com.bellalio.minhaoiempresas.model.entities.DebitGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.DebitQueryAdapterStatusEnum;
import br.com.bellalio.minhaoiempresas.model.entities.Pagination;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.mvp.presenter.DebitQueryPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.DebitQueryView;
import br.com.bellalio.minhaoiempresas.ui.adapter.DebitQueryAdapter;
import br.com.bellalio.minhaoiempresas.ui.adapter.PeriodAdapter;
import br.com.bellalio.minhaoiempresas.ui.widget.LinearLayoutManagerMeasured;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import java.util.ArrayList;
import java.util.List;

public class DebitQueryFragment extends BaseFragment implements DebitQueryView
{

	/**
	 * Only created when showLoading gets a non-empty title and message; hideLoading dismisses it
	 * if it is showing.
	 */
	private ProgressDialog mProgressDialog;
	DebitQueryAdapter mAdapter;
	
	@BindView(R.id.debit_query_layout_empty)
	protected LinearLayout mLayoutEmpty;
	@BindView(R.id.debit_query_spn_period)
	protected Spinner 	mSpnPeriod;
	@BindView(R.id.debit_query_rcv)
	protected RecyclerView mRecyclerView;
	@BindView(R.id.debit_query_scrollview)
	protected ScrollView mScrollView;
	@BindView(R.id.debit_query_progressbar)
	protected ProgressBar mProgressBar;
	@BindView(R.id.debit_query_btn_confirm_no_debits)
	protected Button mBtnConfirmNoDebits;
	@BindView(R.id.debit_query_layout_try_again)
	protected LinearLayout mLayoutTryAgain;
	@BindView(R.id.debit_query_layout_footer)
	protected LinearLayout mLayoutFooter;
	@BindView(R.id.item_debit_query_footer_btn_see_more)
	protected Button mBtnSeeMore;
	@BindView(R.id.item_debit_query_footer_progress)
	protected ProgressBar mProgressFooter;
	@BindView(R.id.debit_query_btn_try_again)
	protected Button mBtnTryAgain;

	private DebitQueryPresenter mPresenter;

	/**
	 * The debit whose download button was last tapped; this is kept separately from the adapter's
	 * own mSelectedDebit.
	 */
	private Debit selectedDebit;
	
	public static Fragment newInstance() {
		return new DebitQueryFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter exists from onCreate onward, before onCreateView attaches this view to it;
		// the lifecycle overrides below forward to it.
		mPresenter = new DebitQueryPresenter();
	}

	@Nullable
	@Override
	public View  onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_debit_query);
		setToolbarTitle(getActivity().getString(R.string.debit_query_toolbar_title));
		
		mPresenter.onCreate(this);
		
		// All content layouts start hidden until the presenter reports data, an empty result or an
		// error.
		mLayoutEmpty.setVisibility(View.GONE);
		mScrollView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		mLayoutTryAgain.setVisibility(View.GONE);
		
		return view;
	}

	@Override
	public void loadPeriods(ArrayList<Period> periods) {
		//criando adapter para periodo
		PeriodAdapter adapter = new PeriodAdapter(getContext(), R.layout.component_spinner_attendance_new_request, periods);
		mSpnPeriod.setAdapter(adapter);
		
	}

	@Override
	public void updateGroupers(ArrayList<DebitGrouper> debitGroupers, Pagination pagination) {
		// This local shadows the selectedDebit field; it carries the adapter's selection over to
		// the new adapter built just below.
		Debit selectedDebit = null;
		if (mAdapter != null)
		{
			selectedDebit = mAdapter.mSelectedDebit;
		}        

        mAdapter = new DebitQueryAdapter(debitGroupers);
		mAdapter.mSelectedDebit = selectedDebit;

        mAdapter.updateSelectedPeriod(mPresenter.getSelectedPeriod());

		mAdapter.setOnClickListener(new DebitQueryAdapter.OnClickListener() {


			@Override
			public void onClick(Debit debit) {

				// Toggles the row. The availability check is sent only on expanding, only while
				// the debit is LOADING, and only once, because requestHasBeenSent stays true after
				// the first request.
				if (debit.getExpanded()) {
					debit.setExpanded(false);
				}
				else {
					debit.setExpanded(true);

					if ((debit.getDebitQueryAdapterStatus() == DebitQueryAdapterStatusEnum.LOADING) && !debit.getRequestHasBeenSent()){

						debit.setRequestHasBeenSent(true);
						mPresenter.checkDebitAvailable(debit);
					}
				}
				// Redraws the parent rows so the changed expanded state is shown.
				mAdapter.notifyParentDataSetChanged(true);
			}

			@Override
			public void onClickDownloadPdfButton(Debit debit) {

				DebitQueryFragment.this.selectedDebit = debit;
				executeDownload(DebitQueryFragment.this.selectedDebit);
			}

			@Override
			public void onClickSendEmailPdfButton(Debit debit) {

				// After the email request, sharePdfCallback gets a null app id and the "EMAIL"
				// label.
				mPresenter.sendPdfByEmail(debit);
				mPresenter.sharePdfCallback(null, "EMAIL");
			}


			@Override
			public void onClickErrorGenericButton(DebitQueryAdapter.DebitQueryItemViewHolder item, Debit debit) {

				// A retry sends a new availability check and resets the row to LOADING so it shows
				// progress again; this path does not consult requestHasBeenSent.
				mPresenter.checkDebitAvailable(debit);
				debit.setDebitQueryAdapterStatus(DebitQueryAdapterStatusEnum.LOADING);
				mAdapter.notifyParentDataSetChanged(true);
			}

			@Override
			public void onClickErrorMissingIdentifierButton(DebitQueryAdapter.DebitQueryItemViewHolder item, Debit debit) {

				ActivityActionsUtils.startAttendanceNewRequestActivityWithObtainAccountInformation(DebitQueryFragment.this.getContext());
			}
		});

		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManagerMeasured(getContext()));
		mRecyclerView.setHasFixedSize(true);

		// An empty result shows the empty layout and hides the footer.
		if (debitGroupers.size() == 0) {
			hideRecycler();
			hideFooter();
		}
		else {
			showRecycler();

			// O footer só aparece se há mais boletos para retornar.
			if (pagination.getTotal() > mPresenter.getTotalDebits()) {
				// For example, a pagination total of 25 with 20 debits counted by the presenter
				// shows the footer, while 20 and 20 hides it.
				showFooter();
			}
			else {
				hideFooter();
			}
		}
	}

	/**
	 * A null debit and any exception from downloadPdf are caught here and only printed, so the
	 * caller never sees a failure.
	 */
	public void executeDownload(Debit debit)
	{
		try
		{
			if (debit == null)
			{
				throw new Exception("debit is null");
			}

			mPresenter.downloadPdf(getContext(), debit);
			// Called with a null app id right after the download; onActivityResult calls it again
			// with the id of the app the user picks.
			mPresenter.sharePdfCallback(null, "DOWNLOAD");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Debit getSelectedDebit()
	{
		return selectedDebit;
	}

	@Override
	public void updateDebit(Debit debit) {

		// Needs mAdapter, so updateGroupers must have run before the presenter sends a single
		// debit update.
		mAdapter.updateDebit(debit);
	}

	private void showRecycler() {
		mLayoutEmpty.setVisibility(View.GONE);
		mScrollView.setVisibility(View.VISIBLE);
		mLayoutTryAgain.setVisibility(View.GONE);
	}

	private void hideRecycler() {
		mLayoutEmpty.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.GONE);
		mLayoutTryAgain.setVisibility(View.GONE);
	}

	private void showFooter() {
		mLayoutFooter.setVisibility(View.VISIBLE);
		mBtnSeeMore.setVisibility(View.VISIBLE);
		mProgressFooter.setVisibility(View.GONE);
	}

	private void hideFooter() {
		mLayoutFooter.setVisibility(View.GONE);
		// Only the container is hidden; the inner button and progress are reset to the same state
		// showFooter uses.
		mBtnSeeMore.setVisibility(View.VISIBLE);
		mProgressFooter.setVisibility(View.GONE);
	}

	@OnItemSelected(R.id.debit_query_spn_period)
	public void onPeriodSelected(int position, long id)
	{
		// A row id of -1 is AdapterView.INVALID_ROW_ID, which is passed on as a null period.
		if (id != -1)
		{
			Period period = (Period) mSpnPeriod.getAdapter().getItem(position);
			mPresenter.onPeriodSelected(period);
		}
		else
		{
			mPresenter.onPeriodSelected(null);
		}
	}
	
	@OnClick(R.id.debit_query_btn_try_again)
	public void onTryAgainClicked() {
		// Retrying reloads the period that is already selected.
		mPresenter.onPeriodSelected(mPresenter.getSelectedPeriod());
	}
	@OnClick(R.id.debit_query_btn_confirm_no_debits)
	public void onConfirmNoDebitsClicked() {
		ActivityActionsUtils.startAttendanceNewRequestActivityWithObtainAccountInformation(getContext());
	}
	@OnClick(R.id.item_debit_query_footer_btn_see_more)
	public void onSeeMoreClicked() {
		// Requests the next page and replaces the button with the footer progress until the next
		// updateGroupers call resets the footer.
		mPresenter.loadGroupers();
		mBtnSeeMore.setVisibility(View.GONE);
		mProgressFooter.setVisibility(View.VISIBLE);
	}

	@Override
	public void showPdfPicker(Uri pdfUri)
	{
		// A view intent for the PDF that grants read access to the content URI.
		Intent targetShareIntent = new Intent(Intent.ACTION_VIEW);
		targetShareIntent.setDataAndType(pdfUri, "application/pdf");
		targetShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		Intent chooserIntent = null;
		if(getActivity() != null){

			// Only proceeds when some app can view PDFs. Read permission is granted to every
			// matching package explicitly, because ACTION_PICK_ACTIVITY hands back the chosen
			// intent instead of launching it with the grant.
			if (targetShareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
				final List<ResolveInfo> lst = getContext().getPackageManager().queryIntentActivities(targetShareIntent, 0);
				for (ResolveInfo item : lst) {
					final String packName = item.activityInfo.packageName;
					getContext().grantUriPermission(packName, pdfUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}

				chooserIntent = new Intent();
				chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, "Abrir com");
				chooserIntent.putExtra(Intent.EXTRA_INTENT, targetShareIntent);
				chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				// The picker returns the chosen component in its result; onActivityResult checks
				// this same request code and then starts that intent.
				startActivityForResult(chooserIntent, 7789);
			}
		}
	}

	@Override
	public void showErrorLayout() {
		// The try-again layout appears only when nothing is listed yet. If the adapter already
		// holds groupers, an error leaves the current list on screen.
		if ((mAdapter == null) || ((mAdapter != null) && (mAdapter.getParentList().size() == 0))) {
			mLayoutEmpty.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
			mLayoutTryAgain.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideErrorLayout() {
		mLayoutEmpty.setVisibility(View.GONE);
		mScrollView.setVisibility(View.GONE);
		mLayoutTryAgain.setVisibility(View.GONE);
	}

	@Override
	public void showLoading(String title, String message)
	{
		// An empty title or message uses the inline progress bar and hides the content layouts;
		// otherwise a modal dialog that cannot be cancelled is shown.
		if (title.equals("") || message.equals("")) {
			hideErrorLayout();
			mProgressBar.setVisibility(View.VISIBLE);
		}
		else {
			mProgressDialog = new ProgressDialog(getContext());
			mProgressDialog.setCancelable(false);
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		}
	}

	@Override
	public void hideLoading()
	{
		// Clears both kinds of loading indicator, since showLoading may have used either one.
		if (mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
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
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		// On success, data is the picked intent with its component set. Its short component name
		// is logged and passed to the presenter, and then the intent is started to open the PDF.
		if((requestCode == 7789) && (resultCode == Activity.RESULT_OK))
		{
			String appIdOpenPDF = data.getComponent().flattenToShortString();
			Log.i("APP-ID", appIdOpenPDF);
			mPresenter.sharePdfCallback(appIdOpenPDF, "DOWNLOAD");
			startActivity(data);
		}
	}
}
