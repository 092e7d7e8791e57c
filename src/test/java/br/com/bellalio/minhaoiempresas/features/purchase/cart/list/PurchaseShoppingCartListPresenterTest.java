package br.com.bellalio.minhaoiempresas.features.purchase.cart.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductRequest;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;

/** The cart screen's 48-hour rule, for a buyer not logged in (pre-approved credit, by CNPJ). */
public class PurchaseShoppingCartListPresenterTest extends AppTest {

    private static final long HOUR = 3600_000L;

    @Test
    public void cartUntouchedFor48HoursIsLoggedAndDroppedAYoungerOneStays() {
        PreferencesWrapper.getInstance().clearLogin();
        long now = System.currentTimeMillis();

        cart("44555666000181", "R$ 59,90", now - 72 * HOUR, now - 49 * HOUR);
        Activity expired = open("44555666000181");
        assertNull(PurchaseCartUtils.getCart("44555666000181"));
        assertFalse(expired.findViewById(R.id.telesales_shopping_cart_btn_checkout).isEnabled());
        assertTrue(texts(expired).contains(",00"));
        assertTrue(waitFor(() -> logs().size() == 1));
        JsonObject log = logs().get(0).getAsJsonObject();
        assertEquals("44555666000181", log.get("cnpj").getAsString());
        assertEquals(now - 72 * HOUR, log.get("dataCriacao").getAsLong());
        assertEquals(now - 49 * HOUR, log.get("dataUltimaAlteracao").getAsLong());
        assertEquals("[{\"id\":7}]", log.get("produtos").toString());

        cart("11222333000181", "R$ 59,90", now - 72 * HOUR, now - 47 * HOUR);
        Activity kept = open("11222333000181");
        assertNotNull(PurchaseCartUtils.getCart("11222333000181"));
        assertTrue(kept.findViewById(R.id.telesales_shopping_cart_btn_checkout).isEnabled());
        assertTrue(texts(kept).contains(",90"));
        idle(300);
        assertEquals(1, logs().size());
    }

    /** A price of a thousand or more is written with a dot between thousands and counts whole. */
    @Test
    public void totalCountsThousands() {
        PreferencesWrapper.getInstance().clearLogin();
        long now = System.currentTimeMillis();
        cart("11222333000181", "R$ 1.059,90", now - HOUR, now - HOUR);
        Activity screen = open("11222333000181");
        assertTrue(texts(screen).contains("1059"));
        assertTrue(texts(screen).contains(",90"));
    }

    /** A cart holding one fixed line, as adding it from the product's page leaves it. */
    private static void cart(String document, String price, long creation, long lastUpdate) {
        PurchaseProductNormalized product = new PurchaseProductNormalized(7);
        product.setName("Fixo Ilimitado Brasil");
        product.setPrice(price);
        Address address = new Address("Avenida Rio Branco", "Centro", "20040002", "RJ", "Rio de Janeiro", "77", "");
        product.setInstalationAddress(address);
        PurchaseProductRequest item = new PurchaseProductRequest();
        item.setProduct(product);
        item.setInstalationAddress(address);
        item.setDate(new Date(lastUpdate));
        ArrayList<PurchaseProductRequest> items = new ArrayList<>();
        items.add(item);
        PurchaseCart cart = new PurchaseCart(document, new Date(creation));
        cart.setLastUpdate(new Date(lastUpdate));
        cart.setPurchases(items);
        PurchaseCartUtils.writeCart(cart);
    }

    private static Activity open(String document) {
        Intent intent = new Intent(app(), PurchaseShoppingCartListActivity.class);
        intent.putExtra(PurchaseShoppingCartListActivity.PARAM_DOCUMENT, document);
        Activity screen = start(intent);
        idle(200);
        return screen;
    }

    /** The cart logs the backend stand-in received. */
    private static List<com.google.gson.JsonElement> logs() {
        JsonObject data = ReflectionHelpers.getField(backend, "data");
        List<com.google.gson.JsonElement> logs = new ArrayList<>();
        synchronized (data) {
            JsonArray received = data.getAsJsonArray("logsCarrinho");
            if (received != null) {
                received.forEach(logs::add);
            }
        }
        return logs;
    }
}
