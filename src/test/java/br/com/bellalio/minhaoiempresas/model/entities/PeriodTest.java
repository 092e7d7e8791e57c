package br.com.bellalio.minhaoiempresas.model.entities;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The period labels of the bill screens (debit query, digital account, duplicate bills) and of the
 * requests they send, built by DateUtils from the server's 1-based month; the notifications' date.
 */
public class PeriodTest {

    @Test
    public void periodLabelsAndRequestValues() {
        // as the server sends it
        Period march = new Gson().fromJson("{\"mes\":3,\"ano\":2024}", Period.class);
        assertEquals(Arrays.asList("Mar/2024", "Março de 2024", "03/2024", "3/2024"), labels(march));

        // as the screens build the last months
        Period december = new Period(new GregorianCalendar(2023, Calendar.DECEMBER, 31));
        assertEquals(Arrays.asList("Dez/2023", "Dezembro de 2023", "12/2023", "12/2023"), labels(december));

        Period all = Period.periodWithAll();
        assertEquals(Arrays.asList("Todos", "Todos", "Todos"),
                Arrays.asList(all.getValue(), all.getOnlineAccountValue(), all.getDebitQueryRequestValue()));

        long day = new GregorianCalendar(2024, Calendar.MARCH, 5, 23, 59).getTimeInMillis();
        assertEquals("05/03/2024", new Gson().fromJson("{\"date\":" + day + "}", Notification.class).getDate());
    }

    private static java.util.List<String> labels(Period p) {
        return Arrays.asList(p.getValue(), p.getOnlineAccountValue(), p.getDebitQueryRequestValue(),
                p.getOnlineAccountRequestValue());
    }
}
