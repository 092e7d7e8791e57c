package br.com.bellalio.minhaoiempresas.model.entities;

/**
 * Plain generic holder pairing a response value of any type T with the OnlineAccountTicket it
 * belongs to. There are no Gson annotations, so instances are built in code with the two-argument
 * constructor or filled through setters.
 */
public class OnlineAccountPdfAvailableResponse<T> {

    /**
     * T is erased at runtime, so code holding this object must know which type it put here.
     */
    private T response;

    private OnlineAccountTicket onlineAccountTicket;

    public OnlineAccountPdfAvailableResponse() {

    }

    public OnlineAccountPdfAvailableResponse(T response, OnlineAccountTicket onlineAccountTicket) {
        this.response = response;
        this.onlineAccountTicket = onlineAccountTicket;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public OnlineAccountTicket getOnlineAccountTicket() {
        return onlineAccountTicket;
    }

    public void setOnlineAccountTicket(OnlineAccountTicket onlineAccountTicket) {
        this.onlineAccountTicket = onlineAccountTicket;
    }
}
