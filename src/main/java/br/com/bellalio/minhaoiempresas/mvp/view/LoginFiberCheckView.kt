/*
 * Contract for a screen that opens one of two screens depending on a fiber check.
 */
package br.com.bellalio.minhaoiempresas.mvp.view

import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckResponse

interface LoginFiberCheckView : MVPView {

    fun openHasFiberScreen(response: FiberCheckResponse)

    fun openNoFiberScreen()
}
