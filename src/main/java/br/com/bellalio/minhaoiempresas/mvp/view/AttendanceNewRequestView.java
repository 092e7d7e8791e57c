/*
 * New attendance request screen. Header tabs highlight repair, invoice or services, or are hidden.
 * Motives and products are loaded into spinners whose selection the presenter sets by position.
 * The presenter clears the main content and opens one form per kind of request through a show
 * method. Most show methods take the motive's template screen and category code; checklist and
 * virtual-technician take a channel type instead, and click-to-call takes a product key.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.Channel;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Product;

public interface AttendanceNewRequestView extends MVPView {

    public void highlightRepair();

    public void highlightInvoice();

    public void highlightServices();

    public void hideHeaderTabs();

    public void loadTypesRequest(Motive[] motives);

    public void loadProducts(Product[] products);

    /**
     * position is a spinner index, not a motive or product code.
     */
    public void setTypeSpinner(int position);

    public void setProductSpinner(int position);

    void clearMainContent();

    /**
     * The default form is the only one given both a channel type and a template screen.
     */
    void showDefaultForm(Channel.Type channelType, Motive.TemplateScreen templateScreen, String categoryCode, Motive motive);

    void showDuplicateAccountMobile(Motive.TemplateScreen templateScreen, String categoryCode, Motive motive);
    void showDuplicateAccountVoice(Motive.TemplateScreen templateScreen, String categoryCode, Motive motive);
    void showDuplicateAccountVelox(Motive.TemplateScreen templateScreen, String categoryCode, Motive motive);
    void showChangeAddressForm(Motive.TemplateScreen templateScreen, String categoryCode, Motive motive);
    /**
     * Click-to-call takes the selected product key, not a template screen.
     */
    void showClickToCall(String productKey, Motive motive);
    void showChangeDueDate(Motive.TemplateScreen templateScreen, String categoryCode, Motive motive);
    void showSendEmailForm(Motive.TemplateScreen templateScreen, String categoryCode, Motive motive);
    /**
     * The checklist and virtual-technician forms are chosen by channel type rather than template
     * screen.
     */
    void showChecklist(Channel.Type channelType, String categoryCode, Motive motive);
    void showRepairTecnicoVirtual(Channel.Type channelType, String categoryCode, Motive motive);
    /**
     * The online-account option opens a dialog, and the web-view option a page, instead of an
     * inline form.
     */
    void showOnlineAccountDialog(Motive.TemplateScreen templateScreen, String categoryCode, Motive motive);
    void showWebView(Motive.TemplateScreen templateScreen, String categoryCode, Motive motive);
}
