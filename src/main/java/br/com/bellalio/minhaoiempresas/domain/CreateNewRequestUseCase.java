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

    void create(String cnpj,
                       Motive motive,
                       String userNumber,
                       String description,
                       String fileToken,
                       List<Plan> plans);

    /**
     * Takes the same parameters as create, in the same order, with the periods list added at the
     * end.
     */
    void retrieveInvoice(String cnpj,
                           Motive motive,
                           String userNumber,
                           String description,
                           String fileToken,
                           List<Plan> plans,
                           List<Period> periods);

    void informPayment(String cnpj,
                         Motive motive,
                         String userNumber,
                         String description,
                         String fileToken,
                         List<Plan> plans,
                         List<Period> periods);

    /**
     * Here plans and dueDate come before userNumber, unlike in create. The four trailing arguments
     * are all Strings, so a swapped order still compiles.
     */
    void changeDueDate(String cnpj,
                         Motive motive,
                         List<Plan> plans,
                         String dueDate,
                         String userNumber,
                         String description,
                         String fileToken);

    /**
     * Takes only a description, with no plans, user number or file token.
     */
    void changeAddress(String cnpj,
                       Motive motive,
                       String description);

    /**
     * Plans and address come before userNumber here. The last three Strings can be swapped without
     * a compile error.
     */
    void changeBillingAddress(String cnpj,
                              Motive motive,
                              List<Plan> plans,
                              Address address,
                              String userNumber,
                              String description,
                              String fileToken);

    void changeOwnerCnpj(String cnpj,
                              Motive motive,
                              String description);

    void disagreeAccountValue(String cnpj,
                              Motive motive,
                              String userNumber,
                              String description,
                              String fileToken,
                              List<Plan> plans,
                              List<Period> periods);
}
