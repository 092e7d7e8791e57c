/*
 * Generic pair that ties a response of any type T to the Debit it was obtained for, so a result
 * can be traced back to its bill.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

public class DebitAvailableResponse<T> {

    private T response;
    private Debit debit;

    public DebitAvailableResponse() {
    }

    public DebitAvailableResponse(T response, Debit debit) {
        this.response = response;
        this.debit = debit;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public Debit getDebit() {
        return debit;
    }

    public void setDebit(Debit debit) {
        this.debit = debit;
    }
}
