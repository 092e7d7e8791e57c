/*
 * A named group of tickets read by Gson from "nome" and "contas", which acts as a parent row for
 * the expandablerecyclerview library. The library gets the group's children from getChildList, and
 * every group starts expanded.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineAccountTicketGrouper implements Serializable, Parent<OnlineAccountTicket> {

    @SerializedName("nome")
    private String name;

    @SerializedName("contas")
    private ArrayList<OnlineAccountTicket> tickets;

    public OnlineAccountTicketGrouper() {

    }

    public OnlineAccountTicketGrouper(String name, ArrayList<OnlineAccountTicket> tickets) {
        this.name = name;
        this.tickets = tickets;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<OnlineAccountTicket> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<OnlineAccountTicket> tickets) {
        this.tickets = tickets;
    }

    /**
     * Returns the tickets list itself, which is null if "contas" was missing and neither a
     * constructor nor a setter supplied a list.
     */
    @Override
    public List<OnlineAccountTicket> getChildList() {
        return tickets;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Always true, so each group shows its tickets when the list is first displayed.
        return true;
    }

}
