package br.com.bellalio.minhaoiempresas.domain;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicket;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;

public interface OnlineAccountActiveUseCase {
    void getGroupers();

    void checkPdfAvailable(OnlineAccountTicket ticket, String username);

    /**
     * Unlike DebitQueryUseCase.downloadPdf, this takes a Period and a url instead of a CNPJ and a
     * base URL.
     */
    void downloadPdf(Context context,  Period period, String url);

    void sendPdfByEmail(String title);

    void sharePdfCallback(SharePdfRequest sharePdfCallback);
}
