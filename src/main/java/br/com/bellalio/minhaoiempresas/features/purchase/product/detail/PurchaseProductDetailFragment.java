/*
 * Shows the detail screen for one purchasable product as the view half of a presenter pair: the
 * arguments bundle is unpacked in onCreate, and a PurchaseProductDetailPresenter is built from
 * those values. Lifecycle calls, the add button and the quantity selector are forwarded to the
 * presenter. The presenter answers through the view methods here, which fill the texts and list,
 * toggle buttons and start the cart or verification activities. The fragment also handles the
 * postal-code dialogs. Choosing to change the postal code finishes the host activity with
 * RESULT_OK, and the warn variant also returns the new code. Most user actions also send an
 * analytics event chosen by the product type.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.features.purchase.cart.list.PurchaseShoppingCartListActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.address.PurchaseProductVerificationAddressActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.information.PurchaseProductVerificationInformationActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.installation.PurchaseProductVerificationActivity;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductDetail;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;
import br.com.bellalio.minhaoiempresas.ui.widget.ButtonAddCartLayout;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.DialogPurchaseProductUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Acts as the presenter's view and also as the listener for both postal-code dialogs and for the
 * quantity selector, so dialog buttons and +/- presses come back into this class.
 */
public class PurchaseProductDetailFragment extends BaseFragment implements PurchaseProductDetailView, PurchaseProductDetailPresenter.postalCodeConfirmationDialogInterface, ButtonAddCartLayout.ButtonAddCartLayoutListener, PurchaseProductDetailPresenter.postalCodeCartWarnDialogInterface, OnBackPressed {

    /**
     * Created in onCreate; onStart, onCreateView, clicks and callbacks all dereference it, so
     * nothing may call them before onCreate has run.
     */
    private PurchaseProductDetailPresenter mPresenter;
    /**
     * Null when the arguments carry no product; the analytics switches check for that, and the
     * price parsing further down reads it directly.
     */
    private PurchaseProductNormalized mProduct;

    @BindView(R.id.item_purchase_product_txt_product_name)
    protected TextView mTitleTextView;
    @BindView(R.id.purchase_product_detail_textview_subtitle)
    protected TextView mSubtitleTextView;
    @BindView(R.id.purchase_product_detail_textview_desc)
    protected TextView mDescriptionTextView;
    @BindView(R.id.item_purchase_product_txt_product_price_start)
    protected TextView mProductPriceStart;
    @BindView(R.id.item_purchase_product_txt_product_price_end)
    protected TextView mProductPriceEnd;
    @BindView(R.id.item_purchase_product_txt_product_price_recurrence)
    protected TextView mProductPriceRecurrence;
    @BindView(R.id.purchase_product_detail_rcv_info)
    protected RecyclerViewPowerful mRcvProductInfo;
    @BindView(R.id.telesales_product_detail_add_button)
    protected Button mAddButton;
    @BindView(R.id.telesales_product_detail_quantity_selector)
    ButtonAddCartLayout mButtonAddCart;
    @BindView(R.id.telesales_product_detail_container_footer)
    RelativeLayout mFooterCartAddLayout;

    private PurchaseProductDetailAdapter mAdapter;
    /**
     * Document and postal code become empty strings when their argument is missing; both are
     * passed to the presenter and to every activity this fragment starts.
     */
    private String mDocument;
    private String mPostalCode;
    private boolean mHideCartOptions;

    /**
     * Used both as the argument key in newInstance and as the result extra key in
     * onPostalCodeWarnChangePressed.
     */
    public static String PARAM_POSTAL_CODE = "PARAM_POSTAL_CODE";

    /**
     * The keys written here must match those read in loadExtras; the product travels as a
     * Serializable.
     */
    public static Fragment newInstance(
            PurchaseProductNormalized productNormalized, String document, String postalCode, boolean hideCartOptions) {
        Fragment fragment = new PurchaseProductDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("PARAM_PURCHASE_PRODUCT_ID", productNormalized);
        args.putString("PARAM_DOCUMENT", document);
        args.putString("PARAM_POSTAL_CODE", postalCode);
        args.putBoolean(PurchaseProductDetailActivity.PARAM_HIDE_CART_OPTIONS, hideCartOptions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the presenter is built, because the constructor takes the fields that
        // loadExtras sets.
        loadExtras();

        mPresenter = new PurchaseProductDetailPresenter(mProduct, mDocument, mPostalCode, mHideCartOptions);
        mPresenter.onCreate(this);

        // Sends one screen name per product type; any other type sends nothing.
        if(mProduct != null) {
            switch (mProduct.getType()) {

                case FIXO:
                    AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Quero Comprar - Produto Fixo");
                    break;
                case MOVEL:
                    AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Quero Comprar - Produto M\u00f3vel");
                    break;
                case BANDA_LARGA:
                    AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Quero Comprar - Produto Banda Larga");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Only records a back-button event for the product type; nothing here finishes the
        // activity.
        if(mProduct != null) {
            switch (mProduct.getType()) {

                case FIXO:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010fixo",
                        AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
                    break;
                case MOVEL:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010movel",
                            AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
                    break;
                case BANDA_LARGA:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010bl",
                            AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
                    break;
            }
        }
    }

    /**
     * Each argument is read on its own. A missing bundle or key gives a null product, empty
     * strings for document and postal code, and false for the hide flag.
     */
    private void loadExtras() {

        Bundle args = getArguments();

        if (args != null && args.containsKey("PARAM_PURCHASE_PRODUCT_ID")) {
            mProduct = (PurchaseProductNormalized) args.getSerializable("PARAM_PURCHASE_PRODUCT_ID");
        } else {
            mProduct = null;
        }

        if (args != null && args.containsKey("PARAM_DOCUMENT")) {
            mDocument = args.getString("PARAM_DOCUMENT");
        } else {
            mDocument = "";
        }

        if (args != null && args.containsKey("PARAM_POSTAL_CODE")) {
            mPostalCode = args.getString("PARAM_POSTAL_CODE");
        } else {
            mPostalCode = "";
        }

        if (args != null && args.containsKey(PurchaseProductDetailActivity.PARAM_HIDE_CART_OPTIONS)) {
            mHideCartOptions = args.getBoolean(PurchaseProductDetailActivity.PARAM_HIDE_CART_OPTIONS);
        } else {
            mHideCartOptions = false;
        }

    }

    @OnClick({R.id.telesales_product_detail_add_button})
    public void addButtonPressed() {
        // The quantity comes from the selector, and the presenter decides what happens next with
        // it.
        int quantity = mButtonAddCart.getNumberSelected();
        mPresenter.addButtonPressed(quantity);

        // Takes a price such as "R$ 49,90" apart: currency "R$ 49", centavos "90", and formatPrice
        // becomes "49-90-mês". This needs a comma and a space before the number.
        String currency = mProduct.getPrice().split(",")[0];
        String centavos = mProduct.getPrice().split(",")[1];
        String formatProduct = AnalyticsUtils.format(mProduct.getName());
        String formatPrice = currency.split(" ")[1]+"-"+centavos+"-mês";

        // The event label combines the product type, the formatted name and the price built above.
        if (mProduct != null) {
            switch (mProduct.getType()) {

                case FIXO:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010fixo",
                            AnalyticsUtils.LabelWithUf("clicou_btn_adicionar-ao-carrinho_fixo_" + formatProduct + "_" + formatPrice));
                    break;
                case MOVEL:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010movel",
                            AnalyticsUtils.LabelWithUf("clicou_btn_adicionar-ao-carrinho_movel_" + formatProduct + "_" + formatPrice));
                    break;
                case BANDA_LARGA:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010bl",
                            AnalyticsUtils.LabelWithUf("clicou_btn_adicionar-ao-carrinho_banda-larga_" + formatProduct + "_" + formatPrice));
                    break;
            }
        }

    }

    @Override
    public void onPostalCodeConfirmationPressed() {
        // Re-reads the selector, so a quantity changed while the dialog was open is what gets
        // confirmed.
        int quantity = mButtonAddCart.getNumberSelected();
        mPresenter.onPostalCodeConfirmationPressed(quantity);
    }

    @Override
    public void onPostalCodeChangePressed() {
        // Returns RESULT_OK without extras, unlike onPostalCodeWarnChangePressed, which adds the
        // new postal code.
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState){
        // The base class is given the layout resource. mButtonAddCart is read right after this
        // call, so the call must already have bound the views.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_product_detail);
        this.mPresenter.onCreateView();

        // Routes the selector's +/- presses to onButtonAddPressed and onButtonRemovePressed.
        mButtonAddCart.setButtonAddCartLayoutListener(this);
        // Checks the credit limit for the starting quantity before the user touches the selector.
        mPresenter.checkCreditLimit(mButtonAddCart.getNumberSelected());

        return mRootView;
    }

    @Override
    public void loadPurchaseProductDetail(PurchaseProductDetail purchaseProduct) {
        // The list and its empty-state image and texts are set up each time a detail arrives, and
        // a new adapter replaces the old one.
        this.mRcvProductInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mRcvProductInfo.setEmptyImageResource(R.drawable.ic_atendimento_grande);
        this.mRcvProductInfo.setEmptyMainText(getString(R.string.attendance_list_request_empty_main_text));
        this.mRcvProductInfo.setEmptySecondaryText(getString(R.string.attendance_list_request_empty_secondary_text));

        mAdapter = new PurchaseProductDetailAdapter(getContext(), purchaseProduct);
        this.mRcvProductInfo.setAdapter(mAdapter);

        this.mSubtitleTextView.setText(purchaseProduct.getTitle());
        if (StringUtils.isNotEmpty(purchaseProduct.getObservation())) {
            // Literal backslash-n sequences in the observation become real line breaks; an empty
            // observation leaves the description text as it is.
            mDescriptionTextView.setText(purchaseProduct.getObservation().replace("\\n", "\n"));
        }
    }

    @Override
    public void setProductTitleText(String text) {
        this.mTitleTextView.setText(text);
    }

    @Override
    public void setProductPriceText(String priceStart, String priceEnd) {

        this.mProductPriceStart.setText(priceStart);
        // The end part is prefixed with a comma, so "49" and "90" show as "49" and ",90".
        this.mProductPriceEnd.setText("," + priceEnd);
    }

    @Override
    public void onButtonAddPressed() {
        Integer quantity = mButtonAddCart.getNumberSelected();
        // Every press rechecks the credit limit with the new quantity, and the event label also
        // carries that quantity.
        mPresenter.checkCreditLimit(quantity);

        // Same price split as in addButtonPressed: "R$ 49,90" gives "49-90-mês".
        String currency = mProduct.getPrice().split(",")[0];
        String centavos = mProduct.getPrice().split(",")[1];
        String formatProduct = AnalyticsUtils.format(mProduct.getName());
        String formatPrice = currency.split(" ")[1]+"-"+centavos+"-mês";

        if (mProduct != null) {
            switch (mProduct.getType()) {
                case FIXO:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010fixo",
                            AnalyticsUtils.LabelWithUf("clicou_btn_adicionar-fixo_" + formatProduct + "_" + formatPrice +"_" + quantity));
                    break;
                case MOVEL:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010movel",
                            AnalyticsUtils.LabelWithUf("clicou_btn_adicionar-movel_" + formatProduct + "_" + formatPrice +"_" + quantity));
                    break;
                case BANDA_LARGA:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010bl",
                            AnalyticsUtils.LabelWithUf("clicou_btn_adicionar-banda-larga_" + formatProduct + "_" + formatPrice +"_" + quantity));
                    break;
            }
        }
    }

    @Override
    public void onButtonRemovePressed() {
        Integer quantity = mButtonAddCart.getNumberSelected();
        // Removing also rechecks credit, since a lower quantity may bring the total back under the
        // limit.
        mPresenter.checkCreditLimit(quantity);

        // Same price split as in addButtonPressed, with a comma and a space needed in the price.
        String currency = mProduct.getPrice().split(",")[0];
        String centavos = mProduct.getPrice().split(",")[1];
        String formatProduct = AnalyticsUtils.format(mProduct.getName());
        String formatPrice = currency.split(" ")[1]+"-"+centavos+"-mês";

        if (mProduct != null) {
            switch (mProduct.getType()) {

                case FIXO:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010fixo",
                            AnalyticsUtils.LabelWithUf("clicou_btn_remover-fixo_" + formatProduct + "_" + formatPrice + "_" + quantity));
                    break;
                case MOVEL:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010movel",
                            AnalyticsUtils.LabelWithUf("clicou_btn_remover-movel_" + formatProduct + "_" + formatPrice + "_" + quantity));
                    break;
                case BANDA_LARGA:
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_produto\u2010bl",
                            AnalyticsUtils.LabelWithUf("clicou_btn_remover-banda-larga_" + formatProduct + "_" + formatPrice + "_" + quantity));
                    break;
            }
        }
    }

    @Override
    public void setButtonEnabled (boolean enabled){
        // Disabling also removes the button from the layout (GONE), and it shows a no-credit
        // dialog on every call with false.
        this.mAddButton.setEnabled(enabled);

        if(enabled){
            this.mAddButton.setVisibility(View.VISIBLE);
        } else {
            this.mAddButton.setVisibility(View.GONE);
            showDialogMessage(getString(R.string.label_attention), getString(R.string.label_no_credit));
        }
    }

    @Override
    public void setAddButtonEnabled(boolean enabled) {
        // Unlike setButtonEnabled, only the selector's add control is toggled here.
        this.mButtonAddCart.setAddButtonEnabled(enabled);
    }

    @Override
    public void onProductAddedToKart() {
        // After an item is added, opens the cart list for the same document and closes this
        // screen.
        PurchaseShoppingCartListActivity.startInstance(getContext(), mDocument);
        getActivity().finish();
    }

    @Override
    public void showVerification(int quantity) {

        // Each verification route forwards product, document, postal code and the chosen quantity.
        PurchaseProductVerificationActivity.startInstance(getContext(), mProduct, mDocument, mPostalCode, quantity);
    }

    @Override
    public void showAddressVerificationContainer(Address address, int quantity) {

        // The address parameter is not forwarded; the activity receives the stored postal code.
        PurchaseProductVerificationAddressActivity.startInstance(getActivity(), mProduct, mDocument, mPostalCode, quantity);
    }

    @Override
    public void showInformationContainer(int message, int quantity) {

        // The caller passes a string resource id, which is resolved here; the title is always the
        // no-phone-line text.
        String msg = getString(message);
        PurchaseProductVerificationInformationActivity.startInstance(getContext(), getString(R.string.purchase_product_validation_no_phone_line), mProduct, mDocument, mPostalCode, quantity, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mPresenter.onDestroy();
    }

    @Override
    public void showLoading(String title, String message) {
        // Loading is shown inside the list widget, and the title and message are not used.
        this.mRcvProductInfo.showLoading();
    }

    @Override
    public void hideLoading() {
        this.mRcvProductInfo.hideLoading();
    }

    @Override
    public void showMessage(String title, String message) {
        // Errors appear inline in the list with a retry action, unlike showDialogMessage.
        this.mRcvProductInfo.showError(title, message, this::retryRequest);
    }

    // Retries the request when the error view is tapped
    private void retryRequest(View view) {
        // Tapping the error view asks the presenter to repeat its request.
        mPresenter.makeRequest();
    }

    @Override
    public void showDialogMessage(String title, String message) {
        // Calls the base class's showMessage, not this class's override, so the result is a dialog
        // rather than the inline list error.
        super.showMessage(title, message);
    }

    @Override
    public void showAddressConfirmationDialog(String postalCode) {

        // The dialog is given the stored mPostalCode rather than the postalCode argument.
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Quero Comprar - Produto - Confirma\u00e7\u00e3o CEP");
        DialogPurchaseProductUtils.showPostalCodeConfirmationDialog(getActivity(), mContainer, mPostalCode, this);
    }

    @Override
    public void showDifferentPostalCodeDialog(String currentPostalCode, String newPostalCode) {
        // This fragment receives the dialog's warn callback, which is handled in
        // onPostalCodeWarnChangePressed.
        DialogPurchaseProductUtils.showDifferentPostalCodeDialog(getActivity(), mContainer, currentPostalCode, newPostalCode, this);
    }

    @Override
    public void onPostalCodeWarnChangePressed(String postalCode) {

        Intent intent = new Intent();
        // The caller reads the new postal code back from this extra under PARAM_POSTAL_CODE.
        intent.putExtra(PARAM_POSTAL_CODE, postalCode);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void setHideCartOptions(boolean hideCartOptions) {
        // When hidden, the footer with the quantity selector is GONE and takes no space in the
        // layout.
        if(hideCartOptions){
            mFooterCartAddLayout.setVisibility(View.GONE);
        } else {
            mFooterCartAddLayout.setVisibility(View.VISIBLE);
        }
    }
}
