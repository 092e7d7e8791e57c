package br.com.bellalio.minhaoiempresas.domain;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.model.entities.Debit;
import br.com.bellalio.minhaoiempresas.model.entities.Pagination;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;

/**
 * Grouper listing takes a Pagination plus the selected period's query value.
 */
public interface DebitQueryUseCase {
    void checkDebitAvailable(Debit debit, String period);
    void getGroupers(Pagination pagination, String query);

    /**
     * Takes a Context, which no other method here needs, along with the debit's period and token.
     */
    void downloadPdf(Context context, String period, String token);

    void sendPdfByEmail(String token);

    void sharePdfCallback(SharePdfRequest sharePdfRequest);
}
