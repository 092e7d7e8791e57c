/*
 * Drives the cart list screen for one document. On each resume it reads the stored cart. A cart
 * last updated more than 48 hours ago is sent to the server as a log holding only product ids,
 * then deleted locally and shown as empty. setPurchaseSumValue adds up item prices and pushes the
 * total to the view as whole and decimal strings. checkCart asks the server to validate the cart.
 * The reply arrives on the event bus at onCheckProductsResponseReceived, which either opens
 * checkout or shows the server's title and message.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.cart.list;

import android.content.Context;
import android.util.Log;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.CheckPurchaseShoppingCartUseCase;
import br.com.bellalio.minhaoiempresas.domain.GetPurchaseShoppingCartListUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.CheckPurchaseShoppingCartUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.GetPurchaseShoppingCartListUseCaseImpl;
import br.com.bellalio.minhaoiempresas.features.purchase.check.PurchaseCheckoutActivity;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCartLogRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCheckProductsResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductRequest;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkErrorException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PurchaseShoppingCartListPresenter extends Presenter<PurchaseShoppingCartListView> {

    private GetPurchaseShoppingCartListUseCase mGetPurchaseShoppingCartListUseCase;
    private CheckPurchaseShoppingCartUseCase mCheckPurchaseShoppingCartUseCase;
    private String mDocument;

    public PurchaseShoppingCartListPresenter(String document) {
        // Both use cases are given the presenter's bus, the channel on which the @Subscribe
        // methods below receive their replies.
        mGetPurchaseShoppingCartListUseCase = new GetPurchaseShoppingCartListUseCaseImpl(mBus);
        mCheckPurchaseShoppingCartUseCase = new CheckPurchaseShoppingCartUseCaseImpl(mBus);
        mDocument = document;
    }

    @Override
    public void onCreate(PurchaseShoppingCartListView view) {
        super.onCreate(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any loading indicator still showing, for example after returning from checkout.
        mView.hideLoading();
        PurchaseCart cart = mGetPurchaseShoppingCartListUseCase.getPurchaseShoppingCartList(mDocument);
        if (cart == null) {
            // No stored cart is shown as an empty cart, and the check at the end disables
            // checkout.
            mView.loadCart(new PurchaseCart());
        } else {
            Calendar limit = Calendar.getInstance();
            limit.setTime(new Date());
            // The limit is 48 hours before now. For example, at 10:00 on day 3 the limit is 10:00
            // on day 1, and a cart last updated before that is treated as expired.
            limit.add(Calendar.HOUR, -48);
            if (cart.getLastUpdate().before(limit.getTime())) {
                PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
                PurchaseCartLogRequest request = new PurchaseCartLogRequest();
                // Logged-in users are identified by their register id, and others by the document
                // sent as CNPJ.
                if (preferencesWrapper.getBoolean("IS_LOGGED", false)) {
                    request.setUserId(preferencesWrapper.getHome().getRegister().getId());
                } else {
                    request.setCnpj(mDocument);
                }
                // Timestamps are sent as epoch milliseconds.
                request.setLastUpdate(cart.getLastUpdate().getTime());
                request.setCreation(cart.getCreation().getTime());
                ArrayList<PurchaseProductNormalized> products = new ArrayList<>();
                for (PurchaseProductRequest purchaseProductRequest : cart.getPurchases()) {
                    PurchaseProductNormalized product = purchaseProductRequest.getProduct();
                    // Only product ids go into the log.
                    products.add(product.cleanAttributesExceptId());
                }
                request.setProducts(products);
                mGetPurchaseShoppingCartListUseCase.postPurchaseCartLog(request);
                mGetPurchaseShoppingCartListUseCase.removePurchaseShoppingCartList(mDocument);
                mView.loadCart(new PurchaseCart());
                // Nulling the cart makes the check below disable checkout for the expired cart.
                cart = null;
            } else {
                mView.loadCart(cart);
            }
        }
        // A cart whose purchase list is null is treated like a missing cart.
        if (cart == null || cart.getPurchases() == null) {
            mView.setCheckoutButtonEnabled(false);
        } else {
            mView.setCheckoutButtonEnabled(!cart.getPurchases().isEmpty());
        }
    }

    @Subscribe
    public void postPurchaseCartLogReceived(BaseResponse response){
        Log.d("CartLog", response.getMessage());
    }

    /**
     * Returns the unrounded sum and shows the rounded one. For a null list nothing is added and
     * the button is left as it was. The total 0 is rounded, written as "0.0" and split into "0"
     * and "0", then padded and shown as "0" and ",00".
     */
    public float setPurchaseSumValue(ArrayList<PurchaseProductRequest> products) {
        float floatTotalPrice = 0;
        if (products != null) {
            for (PurchaseProductRequest purchaseProductRequest : products) {
                try {
                    // Prices are parsed with a comma decimal separator and a dot thousands
                    // separator after dropping the "R$ " prefix. For example, "R$ 1.012,50" gives 1012.5.
                    Number number = NumberFormat.getInstance(new Locale("pt", "BR")).parse(purchaseProductRequest.getProduct().getPrice().replace("R$ ", ""));
                    floatTotalPrice += number.floatValue();
                } catch (ParseException e) {
                    // Unparseable prices are left out of the total
                }
            }
            // Keeps the button in step with the list, so removing the last item disables checkout.
            mView.setCheckoutButtonEnabled(!products.isEmpty());
        }

        // The rounded float is printed with a dot separator, then split into the parts before and
        // after it.
        String totalPrice = String.valueOf(round(floatTotalPrice, 2));
        String entire = totalPrice.split("\\.")[0];
        String decimals = totalPrice.split("\\.")[1];
        // String.valueOf drops a trailing zero, so 12.5 gives "5", which is padded to "50" and
        // shown as ",50".
        if (decimals.length() == 1) {
            decimals += "0";
        }
        mView.setTotalPriceText(entire, "," + decimals);
        return floatTotalPrice;
    }

    /**
     * Float.toString gives the short decimal form, so BigDecimal rounds that and not the float's
     * binary expansion. For example, 2.675f becomes "2.675" and rounds half up to 2.68.
     */
    public static float round(float value, int places) {
        BigDecimal bd = new BigDecimal(Float.toString(value));
        bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public void checkCart() {
        PurchaseCart cart = mGetPurchaseShoppingCartListUseCase.getPurchaseShoppingCartList(mDocument);
        // Only an existing cart with an empty list stops here; a missing cart or a null list still
        // goes to the server check.
        if (cart != null && cart.getPurchases() != null && cart.getPurchases().isEmpty()) {
            mView.setCheckoutButtonEnabled(false);
        } else {
            Context context = mView.getContext();
            // The loading indicator stays until the bus reply hides it.
            mView.showLoading(null, context.getString(R.string.purchase_shopping_cart_checking_cart));
            mCheckPurchaseShoppingCartUseCase.checkCart(mDocument);
        }
    }


    @Subscribe
    public void onCheckProductsResponseReceived(PurchaseCheckProductsResponse event) {
        mView.hideLoading();
        if (event.isOk()) {
            // Checkout opens with the same document, so it reads the same stored cart.
            PurchaseCheckoutActivity.startInstance(mView.getContext(), mDocument);
        } else {
            mView.showMessage(event.getTitle(), event.getMessage());
        }
    }

    @Override
    protected void onNetworkError(NetworkErrorException event) {
        super.onNetworkError(event);
    }

    @Override
    public void onBadRequest(BadRequestException event) {
        super.onBadRequest(event);
    }

    @Override
    public void onNetworkUnavailable(NetworkUnavailable event) {
        super.onNetworkUnavailable(event);
    }
}
