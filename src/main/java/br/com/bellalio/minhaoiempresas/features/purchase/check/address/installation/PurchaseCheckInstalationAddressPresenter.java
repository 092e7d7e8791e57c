/*
 * Backs the installation-address step of a purchase check. It reads the cart stored for one
 * document through PurchaseCartUtils, validates the form and writes edits back. The view is first
 * filled from the first purchase's installation address. Each change to the number field
 * re-validates the form and toggles the finish button. Pressing finish copies the first purchase's
 * address and due date onto the other purchases, then saves the cart and notifies the view. Each
 * method reloads the cart by document instead of keeping a copy.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.address.installation;

import br.com.bellalio.minhaoiempresas.domain.impl.GetAddressUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePossibleDueDatesUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductTypeEnum;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

public class PurchaseCheckInstalationAddressPresenter extends Presenter<PurchaseCheckInstalationAddressView> {

	private GetAddressUseCase mGetAddressUserCase;
	private String mDocument;
	@SuppressWarnings("unused")
	private int lastCepVerifiedPosition = 0;
	private RetrievePossibleDueDatesUseCase mRetrievePossibleDueDatesUseCase;

    /**
     * The document keys every cart lookup in this class.
     */
    public PurchaseCheckInstalationAddressPresenter(String document) {
		mGetAddressUserCase = new GetAddressUseCase(mBus);
		mDocument = document;
		mRetrievePossibleDueDatesUseCase = new RetrievePossibleDueDatesUseCase();
	}

	@Override
	public void onCreate(PurchaseCheckInstalationAddressView view) {
		super.onCreate(view);
	}

	public void onCreateView(PurchaseCheckInstalationAddressView view) {
		// Needs at least one purchase, since get(0) throws on an empty list.
		mView.updateAddress(PurchaseCartUtils.getCart(mDocument).getPurchases().get(0).getInstalationAddress());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * True when no purchase is FIXO or BANDA_LARGA, so an empty cart also counts as all mobile.
	 */
	public boolean allProductMobile() {
		boolean allMobile = true;

		for (PurchaseProductRequest request : PurchaseCartUtils.getCart(mDocument).getPurchases()) {
            if (request.getProduct().getType() == PurchaseProductTypeEnum.FIXO || request.getProduct().getType() == PurchaseProductTypeEnum.BANDA_LARGA) {
                allMobile = false;
            }
        }

		return allMobile;
	}

	public boolean containsMobile() {
		boolean containsMobile = false;

		for (PurchaseProductRequest request : PurchaseCartUtils.getCart(mDocument).getPurchases()) {
			if (request.getProduct().getType() == PurchaseProductTypeEnum.MOVEL) {
                containsMobile = true;
            }
		}

		return containsMobile;
	}

	/**
	 * True only with two or more purchases; a single item returns false.
	 */
	public boolean hasProductsInCart() {
        return PurchaseCartUtils.getCart(mDocument).getPurchases().size() > 1;
    }

	public void onNumberTextChanged(String numberText) {
		PurchaseCart cart = PurchaseCartUtils.getCart(mDocument);
		mView.enableFinishButton(validateForm(cart, numberText));
	}

	public void onFinishButtonPressed(String number, String complement) {
		PurchaseCart cart = PurchaseCartUtils.getCart(mDocument);
		int index = 0;

		for (PurchaseProductRequest purchase : cart.getPurchases()) {
			// Every purchase after the first receives the first purchase's Address object itself,
			// not a copy. That object's due dates are overwritten with the current purchase's own,
			// so with three purchases the shared address ends up holding the third one's due
			// dates.
			if (index > 0) {
				Address newAddress = new Address();
				Address instalationAddress = cart.getPurchases().get(0).getInstalationAddress();

				instalationAddress.setDuedates(purchase.getInstalationAddress().getDuedates());
				purchase.setInstalationAddress(instalationAddress);
				purchase.setDueDate(cart.getPurchases().get(0).getDueDate());
				purchase.setDueDateString(cart.getPurchases().get(0).getDueDateString());
			} else {
				// Number and complement are written only on the first purchase, and an empty value
				// keeps what the address already had.
				if ((purchase.getInstalationAddress() != null) && StringUtils.isNotEmpty(number)) {
					purchase.getInstalationAddress().setNumber(number);
				}

				if ((purchase.getInstalationAddress() != null) && StringUtils.isNotEmpty(complement)) {
					purchase.getInstalationAddress().setComplement(complement);
				}
			}

			index++;
		}

		// The cart is persisted before the view is told, so anything the view triggers sees the
		// edits.
		PurchaseCartUtils.writeCart(cart);
		mView.onFinishButtonPressed();
	}

	public boolean validateForm(PurchaseCart cart, String numberText) {
		// An empty cart counts as having an address; otherwise only the first purchase's address
		// is checked. Example: one BANDA_LARGA purchase with an address and numberText "" gives
		// false.
		boolean hasInstalationAddress = !cart.getPurchases().iterator().hasNext() || cart.getPurchases().iterator().next().getInstalationAddress() != null;
		boolean hasFixedOrBandaLarga = false;

		for (PurchaseProductRequest request : cart.getPurchases()) {
			if (request.getProduct().getType() == PurchaseProductTypeEnum.FIXO || request.getProduct().getType() == PurchaseProductTypeEnum.BANDA_LARGA) {
                hasFixedOrBandaLarga = true;

                break;
            }
		}

		boolean validateForm = hasInstalationAddress;

		// Caso tenha Fixo ou Banda Larga precisa ter o Número preenchido
		if (hasFixedOrBandaLarga && StringUtils.isEmpty(numberText)) {
			validateForm = false;
		}

		return validateForm;
	}
}
