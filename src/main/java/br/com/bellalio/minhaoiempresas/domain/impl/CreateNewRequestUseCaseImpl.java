/*
 * Submits customer service requests of several kinds to the REST API. Each method builds a
 * NewRequest through the overload of CreateNewRequestUtils.build that matches the extra data it
 * carries, then sends it to the endpoint for that kind. On success the server's
 * BaseResponse<NewRequestResponse> is posted unchanged on the Otto bus. Failures are left to the
 * shared CallbackResponse handling, which gets the same bus. No state is kept between calls, so
 * the methods can be called in any order.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.CreateNewRequestUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequest;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequestResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.CreateNewRequestUtils;

import com.squareup.otto.Bus;

import java.util.List;

import retrofit.client.Response;

public class CreateNewRequestUseCaseImpl extends BaseUseCase implements CreateNewRequestUseCase {
    public CreateNewRequestUseCaseImpl(Bus bus) {
        super(bus);
    }


    /**
     * A plain request with no periods: only plans join the common fields of key, motive,
     * description and contact.
     */
    @Override
    public void create(String productKey, Motive motive, String description, String contactName, String contactPhone, List<Plan> plans) {
        // The arguments go to build in the same order as the signature.
        NewRequest request = CreateNewRequestUtils.build(productKey, motive, description, contactName, contactPhone, plans);

        // The callback posts the whole BaseResponse wrapper rather than its body, so subscribers
        // unwrap NewRequestResponse themselves.
        RestClient.getInstance().getRestApi().createNewRequest(request, new CallbackResponse<BaseResponse<NewRequestResponse>>(mBus) {
            @Override
            public void success(BaseResponse<NewRequestResponse> newRequestResponse, Response response) {
                mBus.post(newRequestResponse);
            }
        });
    }

    /**
     * Uses the overload that takes both plans and periods, as informPayment and
     * disagreeAccountValue do; only the endpoint differs among the three.
     */
    @Override
    public void retrieveInvoice(String productKey, Motive motive, String description, String contactName, String contactPhone, List<Plan> plans, List<Period> periods) {
        NewRequest request = CreateNewRequestUtils.build(productKey, motive, description, contactName, contactPhone, plans, periods);

        RestClient.getInstance().getRestApi().retrieveInvoice(request, new CallbackResponse<BaseResponse<NewRequestResponse>>(mBus) {
            @Override
            public void success(BaseResponse<NewRequestResponse> newRequestResponse, Response response) {
                mBus.post(newRequestResponse);
            }
        });
    }

    /**
     * Same request shape as retrieveInvoice, sent to the inform-payment endpoint.
     */
    @Override
    public void informPayment(String productKey, Motive motive, String description, String contactName, String contactPhone, List<Plan> plans, List<Period> periods) {
        NewRequest request = CreateNewRequestUtils.build(productKey, motive, description, contactName, contactPhone, plans, periods);

        RestClient.getInstance().getRestApi().createNewRequestInformPayment(request, new CallbackResponse<BaseResponse<NewRequestResponse>>(mBus) {
            @Override
            public void success(BaseResponse<NewRequestResponse> newRequestResponse, Response response) {
                mBus.post(newRequestResponse);
            }
        });
    }

    /**
     * Same request shape as retrieveInvoice, sent to the endpoint for disputing an account value.
     */
    @Override
    public void disagreeAccountValue(String productKey, Motive motive, String description, String contactName, String contactPhone, List<Plan> plans, List<Period> periods) {
        NewRequest request = CreateNewRequestUtils.build(productKey, motive, description, contactName, contactPhone, plans, periods);

        RestClient.getInstance().getRestApi().createNewRequestDisagreeAccountValue(request, new CallbackResponse<BaseResponse<NewRequestResponse>>(mBus) {
            @Override
            public void success(BaseResponse<NewRequestResponse> newRequestResponse, Response response) {
                mBus.post(newRequestResponse);
            }
        });
    }

    /**
     * The address is carried inside the request and sent to the billing-address endpoint.
     */
    @Override
    public void changeBillingAddress(String productKey, Motive motive, List<Plan> plans, Address address, String description, String contactName, String contactPhone) {
        // The signature lists plans before description, but build takes description first and the
        // address last. Keep this argument order when editing.
        NewRequest request = CreateNewRequestUtils.build(productKey, motive, description, contactName, contactPhone, plans, address);

        RestClient.getInstance().getRestApi().createNewRequestChangeBillingAddress(request, new CallbackResponse<BaseResponse<NewRequestResponse>>(mBus) {
            @Override
            public void success(BaseResponse<NewRequestResponse> newRequestResponse, Response response) {
                mBus.post(newRequestResponse);
            }
        });
    }

    /**
     * The signature lists description before newDueDate and the contact last, while build takes
     * the contact before plans and the date last. The String type of the last argument is what
     * selects this overload over the Address one.
     */
    @Override
    public void changeDueDate(String productKey, Motive motive, List<Plan> plans, String description, String newDueDate, String contactName, String contactPhone) {
        NewRequest request = CreateNewRequestUtils.build(productKey, motive, description, contactName, contactPhone, plans, newDueDate);

        RestClient.getInstance().getRestApi().createNewRequestChangeDueDate(request, new CallbackResponse<BaseResponse<NewRequestResponse>>(mBus) {
            @Override
            public void success(BaseResponse<NewRequestResponse> newRequestResponse, Response response) {
                mBus.post(newRequestResponse);
            }
        });
    }

    @Override
    public void changeOwnerCnpj(String productKey, Motive motive, String emailTo) {
        // Only productKey, motive and emailTo are sent. No description, contact or plans go with
        // this request.
        NewRequest request = CreateNewRequestUtils.build(productKey, motive, emailTo);

        RestClient.getInstance().getRestApi().changeOwnerCnpj(request, new CallbackResponse<BaseResponse<NewRequestResponse>>(mBus) {
            @Override
            public void success(BaseResponse<NewRequestResponse> newRequestResponse, Response response) {
                mBus.post(newRequestResponse);
            }
        });
    }

    /**
     * Shares its request shape with changeOwnerCnpj but posts to the change-address endpoint.
     */
    @Override
    public void changeAddress(String productKey, Motive motive, String emailTo) {
       // As with changeOwnerCnpj, only productKey, motive and emailTo are sent.
       NewRequest request = CreateNewRequestUtils.build(productKey, motive, emailTo);

        RestClient.getInstance().getRestApi().changeAddress(request, new CallbackResponse<BaseResponse<NewRequestResponse>>(mBus) {

            @Override
            public void success(BaseResponse<NewRequestResponse> newRequestResponse, Response response) {
                mBus.post(newRequestResponse);
            }
        });
    }
}
