package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.GetRequestListUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.GetRequestListUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.ConfigurationValue;
import br.com.bellalio.minhaoiempresas.model.entities.Request;
import br.com.bellalio.minhaoiempresas.model.entities.RequestList;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceListView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Subscribe;

public class AttendanceListPresenter extends Presenter<AttendanceListView> {

	private GetRequestListUseCase mGetRequestListUseCase;
	private String mDocument;
	private String mCurrentStatus;

	public AttendanceListPresenter() {
		mGetRequestListUseCase = new GetRequestListUseCaseImpl(mBus);
	}

	@Override
	public void onCreate(AttendanceListView view) {
		super.onCreate(view);
		mDocument = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");
		ConfigurationValue[] statusServer = ConfigurationPreferences.getInstance().getStatus();
		int length = statusServer == null ? 0 : statusServer.length;
		ConfigurationValue[] status = new ConfigurationValue[length + 1];
		status[0] = new ConfigurationValue("", "Todos");
		for (int i = 0; i < length; i++) {
			status[i + 1] = statusServer[i];
		}
		// Set only while still null, so a status picked earlier is kept when the view is created
		// again.
		if (statusServer != null && mCurrentStatus == null) {
			mCurrentStatus = status[0].getKey();
		}
		mView.loadStatus(status);
	}

	@Override
	public void onStart() {
		super.onStart();
		mView.setToolbarTitle(mView.getContext().getString(R.string.attendance_list_request_toolbar_title));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume means the list is current when the user comes back from the
		// detail or new-request screens.
		mView.showLoading(null, null);
		mGetRequestListUseCase.getRequests(mDocument, mCurrentStatus);
	}

	@Subscribe
	public void onRequestListReceived(RequestList requestList) {
		mView.hideLoading();
		mView.loadRequests(requestList.getRequests());
	}

	public void onItemSelected(Request request) {
		// Only the request id is passed on; the detail screen loads the rest itself.
		mView.goToDetail(request.getId());
	}

	public void newRequest() {
		mView.goToNewRequest();
	}

	public void onStatusChange(String newStatus) {
		// newStatus must be non-null. Picking the status that is already current does nothing,
		// which avoids a duplicate request.
		if (!newStatus.equals(mCurrentStatus)) {
			mView.showLoading(null, null);
			mCurrentStatus = newStatus;
			mGetRequestListUseCase.getRequests(mDocument, mCurrentStatus);
		}
	}

	@Override
	@Subscribe
	public void onBadRequest(BadRequestException throwable) {
		super.onBadRequest(throwable);
	}

	@Override
	@Subscribe
	public void onUnexpectedErrorException(UnexpectedErrorException throwable) {
		super.onUnexpectedErrorException(throwable);
	}

	@Subscribe
	public void onAppVersionBlockedException(AppVersionBlockedException throwable) {
		// A blocked app version opens the blocked-app screen with the update URL.
		ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), throwable.getUpdateVersionUrl());
	}

	@Override
	@Subscribe
	public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
		super.onNetworkUnavailable(networkUnavailable);
	}
}
