package br.com.bellalio.minhaoiempresas.features.purchase.list;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatus;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

import java.util.List;

/**
 * The customer's purchase list screen, as the presenter drives it.
 */
public interface PurchaseListView extends MVPView {
    /**
     * Called with the fetched purchases (possibly null or empty) after loading is hidden.
     */
    void loadPurchases(List<PurchaseStatus> purchases);
}
