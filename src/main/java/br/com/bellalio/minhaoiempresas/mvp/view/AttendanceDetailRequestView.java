/*
 * Operations a presenter uses on the request-detail screen. It can pass the whole RequestDetail or
 * fill each field as text, set the address and a RequestFlow array of statuses, toggle the main
 * content and the evaluation buttons, show two alerts, and open the evaluation screen.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;
import br.com.bellalio.minhaoiempresas.model.entities.RequestFlow;

public interface AttendanceDetailRequestView extends MVPView {

    public void onRequestDetailReceived(RequestDetail requestDetail);

    public void setRequestProtocol(String protocol);

    public void setRequestName(String name);

    public void setRequestNumber(String number);

    public void setRequestProduct(String product);

    public void setRequestContactName(String name);

    public void setRequestContactPhone(String phone);

    public void setNewDueDate(String date);

    public void setRequestPeriod(String period);

    public void setRequestDescription(String description);

    /**
     * The request id travels separately from requestDetail, together with whether the problem was
     * solved.
     */
    public void goToEvaluate(RequestDetail requestDetail, Long requestId, boolean problemWasSolved);

    public void setAddress(Address address);

    public void loadStatus(RequestFlow[] statuses);

    public void showCheckAlreadyEvaluated();
    public void showAlertDueDateAlreadyExpired();

    public void hideMainContent();

    public void showButtonsToEvaluate();

    public void showMainContent();
}
