package br.com.bellalio.minhaoiempresas.domain;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicket;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;

public interface OnlineAccountActiveUseCase {
    void getGroupers();

    void checkPdfAvailable(OnlineAccountTicket ticket, String period);

    /**
     * Unlike DebitQueryUseCase.downloadPdf, this takes the period as a Period rather than a
     * String. The token is the ticket's.
     */
    void downloadPdf(Context context,  Period period, String token);

    void sendPdfByEmail(String token);

    void sharePdfCallback(SharePdfRequest request);
}
