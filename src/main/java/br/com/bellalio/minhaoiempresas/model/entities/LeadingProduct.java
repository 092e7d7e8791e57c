/*
 * Tree node for products: Gson fills a title, a description and a child array, and the Parent
 * methods expose the children to the expandable RecyclerView library, collapsed at first. Equality
 * and hash use only id, so two nodes with the same id match whatever their titles.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LeadingProduct implements Serializable, Parent<LeadingProduct> {

    /**
     * No SerializedName, so Gson maps it from an id key; as an Integer it may stay null.
     */
    private Integer id;
    @SerializedName("titulo")
    private String title;

    @SerializedName("descricao")
    private String description;

    @SerializedName("filhos")
    private LeadingProduct[] children;


    public LeadingProduct() {

    }

    public LeadingProduct(Integer id) {
        this.id = id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public LeadingProduct[] getChildren() {
        return children;
    }

    /**
     * False for both a null array and an empty one, which lets getChildList avoid wrapping null.
     */
    public boolean hasChildren() {
        return children != null && children.length != 0;
    }

    /**
     * Empty for a product without children. Otherwise the list is fixed-size and backed by
     * children.
     */
    @Override
    public List<LeadingProduct> getChildList() {
        return hasChildren() ? Arrays.asList(children) : Collections.<LeadingProduct>emptyList();
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LeadingProduct product = (LeadingProduct) o;

        // The double negation amounts to: both ids null, or both equal by Integer.equals. Ids 5
        // and 5 give true; null and 5 give false; null and null give true.
        return !(id != null ? !id.equals(product.id) : product.id != null);

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals treating two null ids as equal.
        return id != null ? id.hashCode() : 0;
    }

}
