/*
 * Lists the customer's plans for the selected product and opens the phone dialer at the support
 * number configured for that product, the motive and the chosen plan's DDD. onCreate must run
 * before makeCall, since onCreate loads the click-to-call table that makeCall searches.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Intent;
import android.net.Uri;

import br.com.bellalio.minhaoiempresas.domain.FilterPlanUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.FilterPlanUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.ClickToCall;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestClickToCallView;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

public class AttendanceNewRequestClickToCallPresenter extends Presenter<AttendanceNewRequestClickToCallView> {

    private ClickToCall[] mClickToCalls;
    private final String productKey;
    private final Motive motive;
    private FilterPlanUseCase mFilterPlanUseCase;

    public AttendanceNewRequestClickToCallPresenter(final String productKeySelected, final Motive motive) {
        this.productKey = productKeySelected;
        this.motive = motive;
        mFilterPlanUseCase = new FilterPlanUseCaseImpl();
    }

    @Override
    public void onCreate(AttendanceNewRequestClickToCallView view) {
        super.onCreate(view);
        mView.loadPlans(mFilterPlanUseCase.filterPlans("", productKey));
        mClickToCalls = ConfigurationPreferences.getInstance().getClickToCalls();
    }

    /**
     * Takes the first ClickToCall entry whose isThis matches the product key, motive key and plan
     * DDD. If none matches, phoneNumber stays empty and the dialer opens with a bare tel: URI.
     */
    public void makeCall(final Plan plan) {
        // find the phone number
        String phoneNumber = "";
        for (ClickToCall clickToCall : mClickToCalls) {
            if (clickToCall.isThis(productKey, motive.getKey(), plan.getDdd())) {
                phoneNumber = StringUtils.normalize(clickToCall.getPhone());
                break;
            }
        }

        // make the call
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        mView.getContext().startActivity(intent);
    }
}
