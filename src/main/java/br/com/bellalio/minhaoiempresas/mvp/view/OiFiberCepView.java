/*
 * Fiber check by postal code: opens a has-fiber screen with the check response or a no-fiber
 * screen with no data.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckResponse;

public interface OiFiberCepView extends MVPView {

    void initializeComponents();

    void openHasFiberScreen(FiberCheckResponse fiberCheckResponse);

    void openNoFiberScreen();

    void hideKeyboard();

    void setRectangleTitle(String companyName);
}
