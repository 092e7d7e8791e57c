/*
 * Drives the evaluation of a request in one of two flows chosen at construction. In the solved
 * flow the user gives a score and an observation. In the unsolved flow the user picks a configured
 * motive and either sends an unsolved evaluation or goes on to reopen the request. A score
 * threshold decides whether an observation is required: onEvaluateSeekbarChange records whether
 * the last score met it, and onObsSolvedTextChanged reads that record. Sending shows a loading
 * message, and the result comes back as a Message event on the bus.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.EvaluateRequestUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.EvaluateRequestUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceEvaluateRequestView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;

import com.squareup.otto.Subscribe;

public class AttendanceEvaluateRequestPresenter extends Presenter<AttendanceEvaluateRequestView> {

	private EvaluateRequestUseCase mEvaluateRequestUseCase;
	public boolean mProblemWasSolved;
	private RequestDetail mRequestDetail;
	private long mIdRequest;
	/**
	 * Read once in the constructor, so later changes to the configured limit do not reach a
	 * presenter that already exists.
	 */
	private int minimumAcceptableSeekbarValueToIgnoreObs;
	/**
	 * False until the first seekbar change, so text changes made before any score is picked treat
	 * the observation as required.
	 */
	private boolean mScoreIgnoresObs;

	public AttendanceEvaluateRequestPresenter(RequestDetail requestDetail, long idRequest, boolean problemWasSolved) {
		mRequestDetail = requestDetail;
		mIdRequest = idRequest;
		mProblemWasSolved = problemWasSolved;
		this.mEvaluateRequestUseCase = new EvaluateRequestUseCaseImpl(mBus);
		// A positive configured limit becomes the threshold, for example 8 gives 8. A limit of
		// zero or below falls back to 5.
		if(ConfigurationPreferences.getInstance().getRecommendationLimit() > 0){
			minimumAcceptableSeekbarValueToIgnoreObs = ConfigurationPreferences.getInstance().getRecommendationLimit();
		} else {
			minimumAcceptableSeekbarValueToIgnoreObs = 5;
		}
	}

	@Override
	public void onCreate(AttendanceEvaluateRequestView view) {
		super.onCreate(view);
		ConfigurationPreferences configurationPreferences = ConfigurationPreferences.getInstance();
		// The solved flow only switches layouts. The unsolved flow first loads the configured
		// motives so the options are there when its layout appears.
		if (mProblemWasSolved) {
			mView.showSolvedLayout();
		} else {
			mView.loadOptions(configurationPreferences.getMotivesUnsolvedProblem());
			mView.showUnsolvedLayout();
		}
	}

	public void onEvaluateSeekbarChange(int seekbarValue) {
		// With a threshold of 5, a value of 7 hides the alert and enables confirmation. A value of
		// 3 shows the alert and enables confirmation only if some observation text is already
		// typed.
		mScoreIgnoresObs = seekbarValue >= minimumAcceptableSeekbarValueToIgnoreObs;
		if (seekbarValue >= minimumAcceptableSeekbarValueToIgnoreObs) {
			mView.hideAlertLayout();
			mView.enableConfirmation();
		} else {
			mView.showAlertLayout();
			if (mView.getObservationText().isEmpty()) {
				mView.disableConfirmation();
			} else {
				mView.enableConfirmation();
			}
		}
	}

	/**
	 * Only acts in the solved flow. In that flow, empty text disables confirmation unless the
	 * last score needs no observation.
	 */
	public void onObsSolvedTextChanged(String observation){
		if(mProblemWasSolved){
			if (observation.isEmpty() && !mScoreIgnoresObs) {
				mView.disableConfirmation();
			} else {
				mView.enableConfirmation();
			}
		}
	}

	/**
	 * Sends the unsolved evaluation with the chosen motive and observation. The loading message is
	 * hidden again by the success event.
	 */
	public void dontReopenRequest(String motive, String observation) {
		mView.showLoading(null, mView.getContext().getString(R.string.attendance_request_evaluate_text_sending));
		mEvaluateRequestUseCase.evaluationUnsolved(mIdRequest, motive, observation);
	}

	public void evaluate(int selectionScore, String observation) {
		mView.showLoading(null, mView.getContext().getString(R.string.attendance_request_evaluate_text_sending));
		mEvaluateRequestUseCase.evaluationSolved(mIdRequest, selectionScore, observation);
	}

	/**
	 * Does not call the use case; it hands the detail, motive and observation to the reopen
	 * screen.
	 */
	public void reopenRequest(String motiveSelected, String observation) {
		mView.goToReopen(mRequestDetail, motiveSelected, observation);
	}


	@Subscribe
	public void onEvaluateCompletedSuccessfully(Message message){
		mView.hideLoading();
		mView.showSuccessMessage(message.getTitle(), message.getText());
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
