/*
 * Pulls notifications for the company document and registered email saved in preferences and posts
 * them on the bus. Failures go to CallbackResponse's default handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.GetNotificationsUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.NotificationPullRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PullList;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class GetNotificationsUseCaseImpl extends BaseUseCase implements GetNotificationsUseCase {

    public GetNotificationsUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void getNotifications() {
        PreferencesWrapper wrapper = PreferencesWrapper.getInstance();
        String cnpj = wrapper.getString("COMPANY_DOCUMENT");
        String email = wrapper.getString("REGISTER_EMAIL");
        NotificationPullRequest request = new NotificationPullRequest(cnpj, email);
        RestClient.getInstance().getRestApi().pullNotifications(request, new CallbackResponse<PullList>(mBus) {
            @Override
            public void success(PullList list, Response response) {
                // Only the notifications inside the PullList are posted, so subscribers listen for
                // that type rather than for PullList.
                mBus.post(list.getNotifications());
            }
        });
    }
}
