package br.com.bellalio.minhaoiempresas.model.entities;

/**
 * Envelope of the server answers: code, title, message and target of the answer plus its body.
 * The keys are the field names, the same ones an error body carries (see
 * PurchaseCheckProductsResponse). Any field missing from the JSON stays null.
 */
public class BaseResponse<T> {

    private String code;
    private String title;
    private String message;
    private String target;
    private T body;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTarget() {
        return target;
    }

    public T getBody() {
        return body;
    }

    /**
     * Only the exact code "200" counts as success; a null code gives false.
     */
    public boolean isOk() {
        return "200".equals(code);
    }
}
