/*
 * Asks the backend whether fiber service is available for the stored company document and a given
 * postal code, then sends the outcome to the view. check shows a loading dialog and sends the
 * request, and the success callback posts the response on the Otto bus. The @Subscribe handlers
 * then take results and errors off that bus by event type. A response opens the has-fiber screen,
 * a not-found error opens the no-fiber screen, and the remaining errors go to the Presenter base
 * handlers.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter

import br.com.bellalio.minhaoiempresas.R
import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckRequest
import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckResponse
import br.com.bellalio.minhaoiempresas.model.rest.RestClient
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException
import br.com.bellalio.minhaoiempresas.mvp.view.LoginFiberCheckView
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper

import com.squareup.otto.Subscribe

import retrofit.client.Response

class LoginFiberCheckPresenter : Presenter<LoginFiberCheckView>() {

	fun check(postalCode: String) {

		mView.showLoading(null, mView.context.getString(R.string.login_fiber_check_loading))

		// The company document is not passed in but read from preferences under COMPANY_DOCUMENT.
		val document = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT")
		RestClient.getInstance().restApi.postFiberCheck(FiberCheckRequest(document, postalCode), object : CallbackResponse<FiberCheckResponse>(mBus) {
			override fun success(instance: FiberCheckResponse, response: Response) {
				// Posting the response instead of calling the view lets onSuccess handle it
				// through the bus, the same way the error events arrive.
				mBus.post(instance)
			}
		})
	}

	@Subscribe
	fun onSuccess(response: FiberCheckResponse) {
		mView.hideLoading()
		mView.openHasFiberScreen(response)
	}

	@Subscribe
	fun onNotFound(e: NotFoundException?) {
		mView.hideLoading()
		mView.openNoFiberScreen()
	}

	@Subscribe
	fun onUnauthorizedException(e: UnauthorizedException?) {
		// Unauthorized is handled the same way as a network error.
		onNetworkError(e)
	}

	@Subscribe
	override fun onForbidden(e: ForbiddenException?) {
		super.onForbidden(e)
	}

	@Subscribe
	override fun onBadRequest(e: BadRequestException?) {
		super.onBadRequest(e)
	}

	@Subscribe
	override fun onUnexpectedErrorException(e: UnexpectedErrorException?) {
		super.onUnexpectedErrorException(e)
	}

	@Subscribe
	fun onAppVersionBlockedException(e: AppVersionBlockedException) {
		// Opens the blocked-app screen, passing the update URL carried by the exception.
		ActivityActionsUtils.startAppBlockedActivity(mView.context, e.updateVersionUrl)
	}

	@Subscribe
	override fun onNetworkUnavailable(networkUnavailable: NetworkUnavailable?) {
		super.onNetworkUnavailable(networkUnavailable)
	}
}
