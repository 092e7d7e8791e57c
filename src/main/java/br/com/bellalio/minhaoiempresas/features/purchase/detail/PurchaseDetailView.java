package br.com.bellalio.minhaoiempresas.features.purchase.detail;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseDetailList;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

/**
 * Interface que implementa os métodos necessários
 * à Activity e Fragment
 */
public interface PurchaseDetailView extends MVPView {
    /**
     * Called with the fetched detail after loading is hidden. Implementers rebuild the list from
     * it.
     */
    void loadDetail(PurchaseDetailList purchaseDetailList);
}
