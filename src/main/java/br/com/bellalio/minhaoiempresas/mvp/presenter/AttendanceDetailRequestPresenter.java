/*
 * Loads the details of one attendance request and fills the detail screen with them. onCreate
 * hides the content, shows a loading message and asks the use case for the stored id. The use case
 * reports back through the bus: a RequestDetail reaches onRequestDetailReceived, which fills the
 * view and keeps the detail, and failures reach the exception handlers. The solved and not-solved
 * actions later pass that kept detail and the id to the evaluation screen.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.GetDetailRequestUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.GetDetailRequestUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceDetailRequestView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.squareup.otto.Subscribe;

public class AttendanceDetailRequestPresenter extends Presenter<AttendanceDetailRequestView> {

	private Long mIdSelected;
	private GetDetailRequestUseCase mGetDetailRequestUseCase;
	/**
	 * Stays null until the detail arrives, so a solved or not-solved action taken before then
	 * passes null to the evaluation screen.
	 */
	public RequestDetail mRequestDetail;

	public AttendanceDetailRequestPresenter(Long idSelected) {
		this.mIdSelected = idSelected;
		// The use case is built with mBus, so its result and failures come back as events to the
		// @Subscribe methods, matched by parameter type.
		this.mGetDetailRequestUseCase = new GetDetailRequestUseCaseImpl(mBus);
	}

	@Override
	public void onCreate(AttendanceDetailRequestView view) {
		super.onCreate(view);
		// Content stays hidden behind the loading message until the end of
		// onRequestDetailReceived, so a half-filled screen is never shown.
		mView.hideMainContent();
		mView.showLoading(null, mView.getContext().getString(R.string.attendance_detail_request_loading));
		mGetDetailRequestUseCase.getDetailRequest(mIdSelected);
	}

	@Override
	public void onStart() {
		super.onStart();
		mView.setToolbarTitle(mView.getContext().getString(R.string.attendance_detail_request_toolbar_title));
	}

	@Subscribe
	public void onRequestDetailReceived(RequestDetail requestDetail) {
		mRequestDetail = requestDetail;
		mView.onRequestDetailReceived(requestDetail);
		mView.setRequestProtocol(requestDetail.getProtocol());
		mView.setRequestProduct(requestDetail.getProduct().getName());
		mView.setRequestName(requestDetail.getMotive().getName());
		if (StringUtils.isNotEmpty(requestDetail.getPeriod())) {
			mView.setRequestPeriod(requestDetail.getPeriod());
		}
		if (mRequestDetail.getAddress() != null) {
			mView.setAddress(mRequestDetail.getAddress());
		}
		mView.setRequestDescription(requestDetail.getDescription());
		mView.setRequestContactName(requestDetail.getContactName());
		mView.setRequestContactPhone(requestDetail.getContactPhone());
		// Joins the identifiers with a comma and a space, so identifiers "A" and "B" show as "A,
		// B".
		mView.setRequestNumber(StringUtils.join(requestDetail.getIdentifiers(), ", "));
		mView.loadStatus(requestDetail.getRequestFlow());

		// The three flags are checked independently and each can only show its element, never hide
		// it, so several can show at once.
		if (requestDetail.isCanBeEvaluated()) {
			mView.showButtonsToEvaluate();
		}

		if (requestDetail.isAlreadyEvaluated()) {
			mView.showCheckAlreadyEvaluated();
		}

		if (requestDetail.isDueDateAlreadyExpired()) {
			mView.showAlertDueDateAlreadyExpired();
		}

		if (StringUtils.isNotEmpty(requestDetail.getNewDueDate())) {
			mView.setNewDueDate(requestDetail.getNewDueDate());
		}

		mView.hideLoading();
		mView.showMainContent();
	}

	public void onRequestSolved() {
		// The boolean tells the evaluation screen which flow to open: true for solved, false for
		// not solved.
		mView.goToEvaluate(mRequestDetail, mIdSelected, true);
	}

	public void onRequestNotSolved() {
		mView.goToEvaluate(mRequestDetail, mIdSelected, false);
	}

	@Subscribe
	public void onNotFound(NotFoundException throwable){
		super.onNetworkError(throwable);
	}

	@Override
	@Subscribe
	public void onForbidden(ForbiddenException throwable) {
		super.onForbidden(throwable);
	}

	@Override
	@Subscribe
	public void onBadRequest(BadRequestException throwable) {
		super.onBadRequest(throwable);
	}

	@Subscribe
	public void onAppVersionBlockedException(AppVersionBlockedException throwable) {
		// A blocked app version opens the blocked-app screen with the update URL instead of using
		// a base handler.
		ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), throwable.getUpdateVersionUrl());
	}

	@Override
	@Subscribe
	public void onUnexpectedErrorException(UnexpectedErrorException throwable) {
		super.onUnexpectedErrorException(throwable);
	}

	@Override
	@Subscribe
	public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
		super.onNetworkUnavailable(networkUnavailable);
	}
}
