package br.com.bellalio.minhaoiempresas.features.purchase.check.userinfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import java.util.Date;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;

/** Job 17's input check: the buyer's data (asked at checkout when buying logged out) needs a valid CPF, e-mail and phone. */
public class PurchaseCheckUserInfoActivityTest extends AppTest {

    @Test
    public void continueNeedsAValidCpfEmailAndPhone() {
        // the checkout asks for it with a cart there
        PurchaseCartUtils.writeCart(new PurchaseCart("98765432000198", new Date()));
        Intent intent = new Intent(app(), PurchaseCheckUserInfoActivity.class).putExtra("PARAM_DOCUMENT", "98765432000198");
        Activity screen = start(intent);
        type(screen, R.id.telesales_edt_name, "Ana Souza");
        type(screen, R.id.telesales_edt_phone, "21987654321");
        type(screen, R.id.telesales_edt_email, "ana@paodourado.example");
        type(screen, R.id.telesales_edt_cpf, "52998224726");
        assertFalse(screen.findViewById(R.id.telesales_btn_continue).isEnabled());
        type(screen, R.id.telesales_edt_cpf, "52998224725");
        assertTrue(screen.findViewById(R.id.telesales_btn_continue).isEnabled());
        type(screen, R.id.telesales_edt_email, "ana@");
        assertFalse(screen.findViewById(R.id.telesales_btn_continue).isEnabled());
        type(screen, R.id.telesales_edt_email, "ana@paodourado.example");
        type(screen, R.id.telesales_edt_phone, "2198");
        assertFalse(screen.findViewById(R.id.telesales_btn_continue).isEnabled());
    }
}
