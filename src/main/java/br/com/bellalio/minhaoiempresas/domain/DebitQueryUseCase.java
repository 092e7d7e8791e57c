package br.com.bellalio.minhaoiempresas.domain;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.model.entities.Debit;
import br.com.bellalio.minhaoiempresas.model.entities.Pagination;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;

/**
 * Grouper listing takes a Pagination plus the user's CNPJ.
 */
public interface DebitQueryUseCase {
    void checkDebitAvailable(Debit debit, String userCnpj);
    void getGroupers(Pagination pagination, String userCnpj);

    /**
     * Takes a Context and a base URL, which no other method here needs.
     */
    void downloadPdf(Context context, String cnpj, String baseUrl);

    void sendPdfByEmail(String cnpj);

    void sharePdfCallback(SharePdfRequest sharePdfRequest);
}
