/*
 * Gson-mapped home payload with menu entries, the company, a notification count, a message and
 * registration data, plus getUf, which turns the company's state into a suffix.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

public class Home {

    @SerializedName("menu")
    private HomeMenu[] menus;

    @SerializedName("empresa")
    private Company company;

    /**
     * Integer, not int, so an absent notificacao stays null rather than becoming 0.
     */
    @SerializedName("notificacao")
    private Integer notificationBadge;

    @SerializedName("mensagem")
    private String message;

    @SerializedName("cadastro")
    private Register register;


    /**
     * Walks company, address and uf with a null check at each step and returns an empty string if
     * any is missing. Otherwise the state is lower-cased and prefixed with an underscore, so a uf
     * of "RJ" gives "_rj".
     */
    public String getUf() {
        String uf = "";
        if (getCompany() != null
                && getCompany().getAddress() != null
                && getCompany().getAddress().getUf() != null) {
            uf = "_" + getCompany().getAddress().getUf().toLowerCase();
        }
        return uf;
    }

    public HomeMenu[] getMenus() {
        return menus;
    }

    public void setMenus(HomeMenu[] menus) {
        this.menus = menus;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Integer getNotificationBadge() {
        return notificationBadge;
    }

    public void setNotificationBadge(Integer notificationBadge) {
        this.notificationBadge = notificationBadge;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Register getRegister() {
        return register;
    }
}
