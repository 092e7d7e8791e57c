package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;

import java.util.List;

/**
 * Each method opens one kind of request and returns nothing. Parameter order differs between
 * methods, so check it at every call site.
 */
public interface CreateNewRequestUseCase {

    void create(String productKey,
                       Motive motive,
                       String description,
                       String contactName,
                       String contactPhone,
                       List<Plan> plans);

    /**
     * Takes the same parameters as create, in the same order, with the periods list added at the
     * end.
     */
    void retrieveInvoice(String productKey,
                           Motive motive,
                           String description,
                           String contactName,
                           String contactPhone,
                           List<Plan> plans,
                           List<Period> periods);

    void informPayment(String productKey,
                         Motive motive,
                         String description,
                         String contactName,
                         String contactPhone,
                         List<Plan> plans,
                         List<Period> periods);

    /**
     * Here plans come before description, and newDueDate sits between description and the
     * contact, unlike in create. The four trailing arguments are all Strings, so a swapped order
     * still compiles.
     */
    void changeDueDate(String productKey,
                         Motive motive,
                         List<Plan> plans,
                         String description,
                         String newDueDate,
                         String contactName,
                         String contactPhone);

    /**
     * Takes only the address to send to (emailTo), with no plans, description or contact.
     */
    void changeAddress(String productKey,
                       Motive motive,
                       String emailTo);

    /**
     * Plans and address come before description here. The last three Strings can be swapped
     * without a compile error.
     */
    void changeBillingAddress(String productKey,
                              Motive motive,
                              List<Plan> plans,
                              Address address,
                              String description,
                              String contactName,
                              String contactPhone);

    void changeOwnerCnpj(String productKey,
                              Motive motive,
                              String emailTo);

    void disagreeAccountValue(String productKey,
                              Motive motive,
                              String description,
                              String contactName,
                              String contactPhone,
                              List<Plan> plans,
                              List<Period> periods);
}
