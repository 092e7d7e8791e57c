/*
 * Keeps the billing address and due date of a stored purchase cart in step with a form screen.
 * Each handler reloads the cart for mDocument with PurchaseCartUtils.getCart, edits it, writes it
 * back with writeCart where it does, and then tells the view what to show or whether the finish
 * button is enabled. A postal-code lookup starts in verifyCep and is answered through the event
 * bus. Either onAddressReceived or onAddressNotFound then closes the loading dialog that verifyCep
 * opened. The form edits only the first purchase, and onFinishButtonPressed copies its billing
 * address and due date onto every later purchase.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.address.billing;

import android.text.TextUtils;
import android.widget.Toast;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.exception.AddressNotFoundException;
import br.com.bellalio.minhaoiempresas.domain.impl.GetAddressUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePossibleDueDatesUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductRequest;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkErrorException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.squareup.otto.Subscribe;

import java.util.Iterator;

public class PurchaseCheckBillingAddressPresenter extends Presenter<PurchaseCheckBillingAddressView> {

    private GetAddressUseCase mGetAddressUserCase;
    private String mDocument;
    private RetrievePossibleDueDatesUseCase mRetrievePossibleDueDatesUseCase;
    /**
     * Index of the purchase that a received address is stored on; nothing in this class changes it
     * from 0.
     */
    private int lastCepVerifiedPosition=0;

    public PurchaseCheckBillingAddressPresenter(String document) {
        mDocument = document;

        // The use case gets the presenter's mBus, the same bus whose Address and
        // AddressNotFoundException events reach the @Subscribe handlers below.
        mGetAddressUserCase = new GetAddressUseCase(mBus);
        mRetrievePossibleDueDatesUseCase = new RetrievePossibleDueDatesUseCase();
    }

    @Override
    public void onCreate(PurchaseCheckBillingAddressView purchaseCheckBillingAddressView) {
        super.onCreate(purchaseCheckBillingAddressView);
    }

    public void onCreateView(PurchaseCheckBillingAddressView view) {
        // Fills the form from the first purchase's stored billing address, which is the only
        // purchase the screen edits.
        PurchaseProductRequest request = PurchaseCartUtils.getCart(mDocument).getPurchases().get(0);
        mView.updateAddress(request.getBillingAddress());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void verifyCep(String cep) {
        // The dialog stays open until onAddressReceived or onAddressNotFound hides it.
        mView.showDialogLoading(null, mView.getContext().getString(R.string.attendance_new_request_change_address_text_retrieving_address));
        mGetAddressUserCase.getAddressByCep(cep);
    }

    @Subscribe
    public void onAddressReceived(Address address) {
        PurchaseCart cart = PurchaseCartUtils.getCart(mDocument);
        PurchaseProductRequest request = cart.getPurchases().get(lastCepVerifiedPosition);

        // Possible due dates depend on the found address's region and the product type string, and
        // are stored on the address itself.
        address.setDuedates(mRetrievePossibleDueDatesUseCase.retrieveByRegion(address.getRegion(), request.getProduct().getType().toString()));

        request.setBillingAddress(address);

        // The cart is persisted before the view updates, so later getCart calls in other handlers
        // see the new address.
        PurchaseCartUtils.writeCart(cart);

        mView.updateAddress(address);
        // Finish stays disabled after a new lookup until onNumberTextChanged or onDueDateChanged
        // runs validateForm again.
        mView.enableFinishButton(false);

        mView.hideDialogLoading();
    }

    public void onNumberTextChanged(String number){
        PurchaseCart cart = PurchaseCartUtils.getCart(mDocument);

        // Enabled only when validateForm passes for the current cart and typed number.
        mView.enableFinishButton(validateForm(cart, number));
    }


    public void onDueDateChanged(String selectedDueDate, int purchaseId, String number){
        PurchaseCart cart = PurchaseCartUtils.getCart(mDocument);

        // Updates only the first purchase whose id matches; if none matches, the cart is written
        // back unchanged. Integer.valueOf throws NumberFormatException on non-numeric text, so
        // "10" becomes 10 but "" fails.
        for (PurchaseProductRequest purchase : cart.getPurchases()){
            if (purchase.getPurchaseId() == purchaseId){
                purchase.setDueDateString(selectedDueDate);
                purchase.setDueDate(Integer.valueOf(selectedDueDate));
                break;
            }
        }

        PurchaseCartUtils.writeCart(cart);

        mView.enableFinishButton(validateForm(cart, number));
    }

    /**
     * Selects the stored due date among the installation address's due dates, passing a 1-based
     * position. With dates {"5","10","15"} and stored "10", i is 1 and position 2 is sent. If the
     * date is not in the list, nothing is selected. The offset matches onDueDateSelected, where 0
     * means no choice.
     */
    public void setDueDateSelection(){
        if (PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getInstalationAddress() != null
                && !TextUtils.isEmpty(PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getDueDateString())){
            for (int i =0; i < PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getInstalationAddress().getDuedates().length; i++ ){
                if (PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getDueDateString().equals(PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getInstalationAddress().getDuedates()[i])){
                    mView.setDueDateSelection(++i);
                    return;
                }
            }
        }
    }

    /**
     * True only when the first purchase has an installation address and that address has a
     * due-date array.
     */
    public boolean showDueDatesContainer(){
        return (PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getInstalationAddress() != null
                && PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getInstalationAddress().getDuedates() != null);
    }

    /**
     * Expects the first purchase to have an installation address; showDueDatesContainer reports
     * when it does. checkedId is 1-based: checkedId 2 reads index 1 and stores it. checkedId 0
     * reads index 0 but stores nothing and does not notify the view.
     */
    public void onDueDateSelected(int checkedId, String number) {
        String value = null;
        if (PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getInstalationAddress().getDuedates() != null
                && PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getInstalationAddress().getDuedates().length > 0){
             value = PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getInstalationAddress().getDuedates()[checkedId == 0? checkedId : checkedId - 1];

            if (checkedId != 0){
                PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).setDueDateString(value);
                PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).setDueDate(Integer.valueOf(value));
                mView.onDueDateChange(value, PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getPurchaseId(), number);
            }
        }
    }

    /**
     * The first purchase takes the typed number and complement only when they are non-empty and it
     * has a billing address. Every later purchase is then given that same address object, already
     * carrying the new number, and the first purchase's due date.
     */
    public void onFinishButtonPressed(String number, String residencyComplement){
        PurchaseCart cart = PurchaseCartUtils.getCart(mDocument);

        int i = 0;

        for (PurchaseProductRequest request : cart.getPurchases()) {
            if (i > 0){
                request.setBillingAddress(cart.getPurchases().get(0).getBillingAddress());
                request.setDueDate(cart.getPurchases().get(0).getDueDate());
                request.setDueDateString(cart.getPurchases().get(0).getDueDateString());
            } else {
                if (request.getBillingAddress() != null && StringUtils.isNotEmpty(number)){
                    request.getBillingAddress().setNumber(number);
                }

                if (request.getBillingAddress() != null && StringUtils.isNotEmpty(residencyComplement)){
                    request.getBillingAddress().setComplement(residencyComplement);
                }
            }

            i++;
        }

        PurchaseCartUtils.writeCart(cart);

        mView.onFinishButtonPressed();
    }

    /**
     * Needs a non-empty number plus, when the cart has purchases, a due-date string and billing
     * address on the first one. An empty cart passes on the number alone.
     */
    public boolean validateForm(PurchaseCart cart, String number) {
        boolean valid = true;

        // Only the first purchase is checked; the others receive its data on finish
        Iterator<PurchaseProductRequest> iterator = cart.getPurchases().iterator();
        if (iterator.hasNext()) {
            PurchaseProductRequest product = iterator.next();
            if (TextUtils.isEmpty(product.getDueDateString()) || product.getBillingAddress() == null) {
                valid = false;
            }
        }

        // For example, a cart that is complete but has an empty number still yields false.
        if (!StringUtils.isEmpty(number)){
            return valid;
        } else {
            return false;
        }
    }

    //Errors and exceptions

    @Subscribe
    public void onAddressNotFound(AddressNotFoundException e) {
        // An address that is not found clears the form with an empty Address and hides the info
        // container, after closing the lookup dialog.
        mView.hideDialogLoading();
        Toast.makeText(mView.getContext(), R.string.attendance_new_request_change_address_text_address_not_found, Toast.LENGTH_SHORT).show();
        mView.updateAddress(new Address());
        mView.hideInfoContainer();
    }

    @Subscribe
    @Override
    public void onNetworkError(NetworkErrorException e) {
        super.onNetworkError(e);
    }

    @Override
    public void onBadRequest(BadRequestException e) {
        super.onBadRequest(e);
    }

    @Subscribe
    @Override
    public void onUnexpectedErrorException(UnexpectedErrorException e) {
        super.onUnexpectedErrorException(e);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException e) {
        // A blocked app version opens the blocking screen with the update URL carried by the
        // exception.
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), e.getUpdateVersionUrl());
    }

    @Subscribe
    @Override
    public void onNetworkUnavailable(NetworkUnavailable e) {
        super.onNetworkUnavailable(e);
    }
}
