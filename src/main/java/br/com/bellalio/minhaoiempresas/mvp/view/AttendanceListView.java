/*
 * Request-list screen: shows an array of requests and of status options, and opens a new request
 * or one request's detail by id.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.ConfigurationValue;
import br.com.bellalio.minhaoiempresas.model.entities.Request;

public interface AttendanceListView extends MVPView {

    public void loadRequests(Request[] requestList);

    public void loadStatus(ConfigurationValue[] statusList);

    public void goToNewRequest();

    public void goToDetail(Long requestId);
}
