package br.com.bellalio.minhaoiempresas.features.purchase.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.cache.PurchasePhotosUrlCache;
import br.com.bellalio.minhaoiempresas.features.purchase.cart.list.PurchaseShoppingCartListActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.check.PurchaseCheckoutActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.detail.PurchaseProductDetailActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.list.PurchaseProductListActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchasePhotos;
import br.com.bellalio.minhaoiempresas.ui.activity.AttendanceActivityTest;

/** Job 17: from the home menu, products for the company's CEP → detail → cart → checkout → purchase sent. */
public class PurchaseListActivityTest extends AppTest {

    @Test
    public void buysAMobilePlanFromTheHome() throws IOException {
        Activity purchases = AttendanceActivityTest.openFromHome(AttendanceActivityTest.home(), "Quero comprar");
        assertEquals(PurchaseListActivity.class, purchases.getClass());
        assertTrue(waitFor(() -> purchases.findViewById(R.id.purchase_list_btn_new_purchase).isShown()));
        click(purchases, R.id.purchase_list_btn_new_purchase);

        Activity products = AttendanceActivityTest.startNext(purchases);
        assertEquals(PurchaseProductListActivity.class, products.getClass());
        assertTrue(waitFor(() -> layout(products).contains("Móvel Empresa 20GB")));
        assertTrue(texts(products).contains("Fixo Ilimitado Brasil"));
        AttendanceActivityTest.clickText(products, "Móvel Empresa 20GB");

        Activity detail = AttendanceActivityTest.startNext(products);
        assertEquals(PurchaseProductDetailActivity.class, detail.getClass());
        assertTrue(waitFor(() -> layout(detail).contains("Chip enviado pelo correio.")));
        click(detail, R.id.telesales_product_detail_add_button);

        Activity cart = AttendanceActivityTest.startNext(detail);
        assertEquals(PurchaseShoppingCartListActivity.class, cart.getClass());
        assertTrue(waitFor(() -> layout(cart).contains("Finalizar compra")));
        while (shadowOf(cart).getNextStartedActivity() != null) {
            // drops what the start and home left in Robolectric's shared queue of started intents
        }
        photos(products.getIntent().getStringExtra("PARAM_DOCUMENT"));
        click(cart, R.id.telesales_shopping_cart_btn_checkout);

        Activity checkout = AttendanceActivityTest.startNext(cart);
        assertEquals(PurchaseCheckoutActivity.class, checkout.getClass());
        View finish = checkout.findViewById(R.id.telesales_check_document_btn_finish);

        Activity billing = step(checkout, "Endereço de cobrança");
        assertTrue(texts(billing).contains("Avenida Rio Branco"));
        type(billing, R.id.attendance_new_request_change_address_edt_number, "45");
        click(billing, R.id.purchase_check_additional_info_send_btn);
        back(checkout, billing);
        Activity installation = step(checkout, "Endereço de instalação");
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
        assertTrue(waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.widget.TextView message = d == null || !d.isShowing() ? null : d.findViewById(R.id.attendance_new_request_dialog_txt_message);
            return message != null && message.getText().toString().contains("PED");
        }));
    }

    /** Opens a checkout step (started for a result) on its own screen. */
    private static Activity step(Activity checkout, String label) {
        layout(checkout);
        AttendanceActivityTest.clickText(checkout, label);
        assertTrue(waitFor(() -> shadowOf(checkout).peekNextStartedActivityForResult() != null));
        Activity step = start(shadowOf(checkout).getNextStartedActivityForResult().intent);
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

    /**
     * The document photos as the camera left them (files and their cached paths): under this
     * classpath Robolectric's resolveActivity needs a Guava newer than the app's 30.1-android.
     */
    private static void photos(String document) throws IOException {
        PurchasePhotos photos = new PurchasePhotos();
        photos.setFrontDocumentPhotoUrl(jpg("rg-frente"));
        photos.setBackDocumentPhotoUrl(jpg("rg-verso"));
        photos.setCpfImage(jpg("cpf"));
        PurchasePhotosUrlCache.getInstance().write(photos, document);
    }

    private static String jpg(String name) throws IOException {
        File file = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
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
