/*
 * Builds the JSON body that RestApi posts to evaluateRequest and reopenRequest. Each constructor
 * fills only one of positive or negative and leaves the other null. A rating yields a block keyed
 * positiva holding recomendacao, and a reason text yields a block keyed negativa holding
 * motivoNaoFechamento.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class used to represent the RequestEvaluation entity.
 */

public class RequestEvaluation implements Serializable {

    @SerializedName("solicitacao")
    private RequestDetail request;
    @SerializedName("obs")
    private String observation;
    @SerializedName("positiva")
    private TypePositive positive;
    @SerializedName("negativa")
    private TypeNegative negative;

    /**
     * The int rating is boxed into TypePositive's Integer. Passing a String as the third argument
     * selects the negative constructor instead, so the argument's type decides which block is
     * filled.
     */
    public RequestEvaluation(RequestDetail requestDetail, int rating, String observation) {
        this.request = requestDetail;
        this.observation = observation;
        this.positive = new TypePositive(rating);
    }

    /**
     * Here positive stays null, so any caller reading getPositive must handle null, and the same
     * holds for getNegative after the rating constructor.
     */
    public RequestEvaluation(RequestDetail requestDetail, String motivo, String observation) {
        this.request = requestDetail;
        this.observation = observation;
        this.negative = new TypeNegative(motivo);
    }

    public RequestDetail getRequest() {
        return request;
    }

    public String getObservation() {
        return observation;
    }

    public TypePositive getPositive() {
        return positive;
    }

    public TypeNegative getNegative() {
        return negative;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing RequestEvaluation, which the
     * constructors above supply.
     */
    public class TypePositive{
        @SerializedName("recomendacao")
        private Integer rating;

        public TypePositive(Integer rating) {
            this.rating = rating;
        }

        public Integer getRating() {
            return rating;
        }
    }

    public class TypeNegative{
        @SerializedName("motivoNaoFechamento")
        private String motiveUnresolved;

        public TypeNegative(String motiveUnresolved) {
            this.motiveUnresolved = motiveUnresolved;
        }

        public String getMotiveUnresolved() {
            return motiveUnresolved;
        }
    }
}
