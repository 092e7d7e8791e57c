/*
 * Product kinds, each holding a name string identical to its constant name, which toString
 * returns.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

public enum PurchaseProductTypeEnum {
    UNDEFINED("UNDEFINED"),
    FIXO("FIXO"),
    BANDA_LARGA("BANDA_LARGA"),
    MOVEL("MOVEL");

    private final String name;

    private PurchaseProductTypeEnum(String s) {
        name = s;
    }

    /**
     * Exact, case-sensitive match: a null argument gives false, and "movel" does not match MOVEL.
     */
    public boolean equalsName(String otherName) {
        return otherName == null ? false : name.equals(otherName);
    }

    public String toString() {
        return this.name;
    }
}
