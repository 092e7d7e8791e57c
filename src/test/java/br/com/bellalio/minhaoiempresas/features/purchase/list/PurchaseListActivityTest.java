package br.com.bellalio.minhaoiempresas.features.purchase.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.purchase.product.list.PurchaseProductListActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.AttendanceActivityTest;

/** Job 17 (its first step only): from the home menu through the purchase list to the products for the company's CEP. */
public class PurchaseListActivityTest extends AppTest {

    @Test
    public void newPurchaseOpensTheProductsForTheCompanysCep() {
        Activity purchases = AttendanceActivityTest.openFromHome(AttendanceActivityTest.home(), "Quero comprar");
        assertEquals(PurchaseListActivity.class, purchases.getClass());
        assertTrue(waitFor(() -> purchases.findViewById(R.id.purchase_list_btn_new_purchase).isShown()));
        click(purchases, R.id.purchase_list_btn_new_purchase);

        Activity products = AttendanceActivityTest.startNext(purchases);
        assertEquals(PurchaseProductListActivity.class, products.getClass());
    }
}
