/*
 * Immutable holder of a plan id, name and ddd, compared by id alone.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

public class Plan {

    private Integer id;
    private String name;
    private String ddd;

    public Plan(Integer id, String name, String ddd) {
        this.id = id;
        this.name = name;
        this.ddd = ddd;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public String getDdd() {
        return ddd;
    }

    /**
     * Only id counts, so plans with the same id but a different name or ddd are equal. Two plans
     * with null ids are also equal. hashCode keeps the same rule and gives 0 for a null id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Plan plan = (Plan) o;

        return id != null ? id.equals(plan.id) : plan.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Returns the name, so printing a Plan shows its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
