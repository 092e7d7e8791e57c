package br.com.bellalio.minhaoiempresas.mvp.view;

/**
 * Shown when no product covers the company's address; the title names the company and CNPJ.
 */
public interface ProductNotFoundView extends MVPView {

    void setTitleNameWithCnpj(String nameWithCnpj);
}
