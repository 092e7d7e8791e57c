package br.com.bellalio.minhaoiempresas.features.purchase.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.purchase.cart.list.PurchaseShoppingCartListActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.check.PurchaseCheckoutActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.detail.PurchaseDetailActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.detail.PurchaseProductDetailActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.list.PurchaseProductListActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.address.PurchaseProductVerificationAddressActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.information.PurchaseProductVerificationInformationActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.installation.PurchaseProductVerificationActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.phone.PurchaseProductVerificationPhoneActivity;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;
import br.com.bellalio.minhaoiempresas.ui.activity.AttendanceActivityTest;

/**
 * Job 17: from the home menu, own purchases → products for the company's CEP → broadband's checks (installation,
 * information, address, phone) and fixed lines → cart → checkout → purchase sent → the purchase and its detail.
 */
public class PurchaseListActivityTest extends AppTest {

    @Test
    public void buysAFixedLineAndBroadbandThenSeesThePurchase() throws IOException {
        Activity purchases = AttendanceActivityTest.openFromHome(AttendanceActivityTest.home(), "Quero comprar");
        assertEquals(PurchaseListActivity.class, purchases.getClass());
        assertTrue(waitFor(() -> layout(purchases).contains("Você ainda não tem compras.")));
        click(purchases, R.id.purchase_list_btn_new_purchase);

        Activity catalog = AttendanceActivityTest.startNext(purchases);
        assertEquals(PurchaseProductListActivity.class, catalog.getClass());
        String document = catalog.getIntent().getStringExtra("PARAM_DOCUMENT");

        // broadband asks for a fixed line: with none in the cart, the app says one is needed
        Activity verification = verification(catalog);
        click(verification, R.id.purchase_verification_btn_no);
        Activity information = AttendanceActivityTest.startNext(verification);
        assertEquals(PurchaseProductVerificationInformationActivity.class, information.getClass());
        assertTrue(texts(information).contains("Este produto precisa de uma linha telefônica ativa no endereço de instalação."));
        click(information, R.id.purchase_verification_btn_information_ok);
        assertTrue(information.isFinishing());
        assertTrue(PurchaseCartUtils.getCart(document) == null);

        // two fixed lines, added at once
        catalog = AttendanceActivityTest.startNext(information);
        assertEquals(PurchaseProductListActivity.class, catalog.getClass());
        Activity detail = detail(catalog, "Fixo Ilimitado Brasil", "Instalação em até 7 dias úteis.");
        click(detail, R.id.add_cart_container_add);
        click(detail, R.id.telesales_product_detail_add_button);
        Activity cart = AttendanceActivityTest.startNext(detail);
        assertEquals(PurchaseShoppingCartListActivity.class, cart.getClass());
        cart.onBackPressed();

        // with a fixed line in the cart, broadband at that address: the server checks it
        verification = verification(catalog);
        click(verification, R.id.purchase_verification_btn_no);
        Activity address = AttendanceActivityTest.startNext(verification);
        assertEquals(PurchaseProductVerificationAddressActivity.class, address.getClass());
        assertTrue(layout(address).contains("Avenida Rio Branco"));
        View verify = address.findViewById(R.id.purchase_verification_btn_address_verify);
        assertFalse(verify.isEnabled());
        type(address, R.id.attendance_new_request_change_instalation_address_edt_number, "77");
        assertTrue(verify.isEnabled());
        click(address, R.id.purchase_verification_btn_address_verify);
        cart = AttendanceActivityTest.startNext(address); // Robolectric hands the last started first
        assertEquals(PurchaseShoppingCartListActivity.class, cart.getClass());
        catalog = AttendanceActivityTest.startNext(address);
        assertEquals(PurchaseProductListActivity.class, catalog.getClass());
        cart.onBackPressed();

        // broadband over the company's fixed line
        verification = verification(catalog);
        click(verification, R.id.purchase_verification_btn_yes);
        Activity phone = AttendanceActivityTest.startNext(verification);
        assertEquals(PurchaseProductVerificationPhoneActivity.class, phone.getClass());
        layout(phone);
        select(phone, R.id.telesales_edt_phone, "2133334444");
        assertTrue(phone.findViewById(R.id.purchase_verification_btn_msisdn_verify).isEnabled());
        click(phone, R.id.purchase_verification_btn_msisdn_verify);
        Activity all = AttendanceActivityTest.startNext(phone);
        assertEquals(PurchaseShoppingCartListActivity.class, all.getClass());
        assertEquals(PurchaseProductListActivity.class, AttendanceActivityTest.startNext(phone).getClass());
        assertTrue(waitFor(() -> layout(all).contains("Finalizar compra")));
        java.util.List<String> items = texts(all);
        assertEquals(2, java.util.Collections.frequency(items, "Fixo Ilimitado Brasil"));
        assertEquals(2, java.util.Collections.frequency(items, "Fibra 300 Mega"));
        assertTrue(items.containsAll(java.util.Arrays.asList("319", ",60")));
        cart = all;
        while (shadowOf(cart).getNextStartedActivity() != null) {
            // drops what the start and home left in Robolectric's shared queue of started intents
        }
        click(cart, R.id.telesales_shopping_cart_btn_checkout);

        Activity checkout = AttendanceActivityTest.startNext(cart);
        assertEquals(PurchaseCheckoutActivity.class, checkout.getClass());
        View finish = checkout.findViewById(R.id.telesales_check_document_btn_finish);
        assertFalse(finish.isEnabled()); // no step done yet
        installCamera();
        photo(checkout, "Foto do RG (frente)");
        photo(checkout, "Foto do RG (verso)");
        photo(checkout, "Foto do CPF");

        Activity billing = step(checkout, "Endereço de cobrança");
        assertTrue(texts(billing).contains("Avenida Rio Branco"));
        type(billing, R.id.attendance_new_request_change_address_edt_number, "45");
        click(billing, R.id.purchase_check_additional_info_send_btn);
        back(checkout, billing);
        Activity installation = step(checkout, "Endereço de instalação");
        View send = installation.findViewById(R.id.purchase_check_additional_info_send_btn);
        assertFalse(send.isEnabled());
        type(installation, R.id.attendance_new_request_change_instalation_address_edt_number, "77");
        assertTrue(send.isEnabled());
        click(installation, R.id.purchase_check_additional_info_send_btn);
        back(checkout, installation);
        Activity terms = step(checkout, "Termos de contratação");
        click(terms, R.id.purchase_terms_btn_accept);
        back(checkout, terms);

        // input check: a signature left blank is not accepted
        Activity unsigned = step(checkout, "Assinatura");
        click(unsigned, R.id.purchase_signature_pad_btn_add);
        back(checkout, unsigned);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unsigned).getResultCode());
        assertFalse(finish.isEnabled());

        Activity signature = step(checkout, "Assinatura");
        sign(signature.findViewById(R.id.signature_purchase_signature_pad));
        click(signature, R.id.purchase_signature_pad_btn_add);
        back(checkout, signature);
        assertTrue(finish.isEnabled());

        click(checkout, R.id.telesales_check_document_btn_finish);
        Dialog sent = dialog(R.id.attendance_new_request_dialog_txt_message);
        String message = ((TextView) sent.findViewById(R.id.attendance_new_request_dialog_txt_message)).getText().toString();
        String order = message.replaceAll(".*(PED\\d+).*", "$1");
        assertTrue(message, order.startsWith("PED"));
        assertTrue(PurchaseCartUtils.getCart(document) == null || PurchaseCartUtils.getCart(document).getPurchases().isEmpty());

        // own purchases: the new one, and its detail as the server keeps it
        sent.findViewById(R.id.attendance_new_request_dialog_btn_ok).performClick();
        Activity mine = AttendanceActivityTest.startNext(checkout);
        assertEquals(PurchaseListActivity.class, mine.getClass());
        assertTrue(waitFor(() -> layout(mine).contains("Pedido " + order)));
        AttendanceActivityTest.clickText(mine, "Pedido " + order);
        Activity bought = AttendanceActivityTest.startNext(mine);
        assertEquals(PurchaseDetailActivity.class, bought.getClass());
        assertTrue(waitFor(() -> layout(bought).contains("Fibra 300 Mega")));
        java.util.List<String> lines = texts(bought);
        assertEquals(4, java.util.Collections.frequency(lines, "em análise"));
        assertEquals(4, java.util.Collections.frequency(lines, "CEP 20040-002\nAvenida Rio Branco, 77"));
        assertTrue(lines.containsAll(java.util.Arrays.asList("Telefone fixo", "Internet")));
    }

    /** Opens the product's detail from the catalog. */
    private static Activity detail(Activity catalog, String product, String observation) {
        assertTrue(waitFor(() -> layout(catalog).contains(product)));
        AttendanceActivityTest.clickText(catalog, product);
        Activity detail = AttendanceActivityTest.startNext(catalog);
        assertEquals(PurchaseProductDetailActivity.class, detail.getClass());
        assertTrue(waitFor(() -> layout(detail).contains(observation)));
        return detail;
    }

    /** Adds broadband from the catalog and confirms its CEP: the installation check opens. */
    private static Activity verification(Activity catalog) {
        Activity detail = detail(catalog, "Fibra 300 Mega", "Sujeito a viabilidade técnica.");
        click(detail, R.id.telesales_product_detail_add_button);
        Dialog cep = dialog(R.id.purchase_confirm_address_dialog_txt_message);
        assertEquals("Confirma o CEP 20040002 para a instalação?",
                ((TextView) cep.findViewById(R.id.purchase_confirm_address_dialog_txt_message)).getText().toString());
        cep.findViewById(R.id.purchase_confirm_address_dialog_btn_ok).performClick();
        Activity verification = AttendanceActivityTest.startNext(detail);
        assertEquals(PurchaseProductVerificationActivity.class, verification.getClass());
        layout(verification);
        return verification;
    }

    /** The dialog showing the view once it is up. */
    private static Dialog dialog(int view) {
        Dialog[] shown = new Dialog[1];
        assertTrue(waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()
                && shown[0].findViewById(view) != null));
        return shown[0];
    }

    /** Picks the spinner's item shown with this text, as a user's tap does. */
    private static void select(Activity activity, int spinnerId, String text) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                layout(activity);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Taps a checkout step; returns the intent it starts for a result. */
    private static Intent tap(Activity checkout, String label) {
        layout(checkout);
        AttendanceActivityTest.clickText(checkout, label);
        assertTrue(waitFor(() -> shadowOf(checkout).peekNextStartedActivityForResult() != null));
        return shadowOf(checkout).getNextStartedActivityForResult().intent;
    }

    /** Opens a checkout step (started for a result) on its own screen. */
    private static Activity step(Activity checkout, String label) {
        Activity step = start(tap(checkout, label));
        layout(step);
        return step;
    }

    /** Hands the step's result back to the checkout. */
    private static void back(Activity checkout, Activity step) {
        idle(300);
        assertTrue(step.isFinishing());
        shadowOf(checkout).receiveResult(step.getIntent(), shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
        idle(300);
    }

    /** A camera app on the device, answering ACTION_IMAGE_CAPTURE. */
    private static void installCamera() {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capturing);
    }

    /** Takes a step's photo with the camera app the checkout opens: it writes a JPEG where it is told, answers OK. */
    private static void photo(Activity checkout, String label) throws IOException {
        Intent capture = tap(checkout, label);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (OutputStream out = app().getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(checkout).receiveResult(capture, Activity.RESULT_OK, null);
        idle(300);
    }

    private static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 160, 90, 0));
    }

    /** RecyclerView rows only exist after a layout pass: measures and lays out the screen, then reads its texts. */
    private static java.util.List<String> layout(Activity a) {
        idle(100);
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return texts(a);
    }
}
