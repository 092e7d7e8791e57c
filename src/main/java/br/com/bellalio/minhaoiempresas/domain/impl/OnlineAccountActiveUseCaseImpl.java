/*
 * Wraps the online-account bill endpoints of RestApi and reports each result as an event on the
 * Otto bus instead of returning it. The constructor reads the cached Home once and keeps a Company
 * and a Register built from it, which the request-building methods attach to their bodies.
 * checkPdfAvailable updates the ticket it is given in place, storing a token and a status, while
 * downloadPdf and sendPdfByEmail each take a token for their call. A downloaded PDF is written to
 * disk by AsyncPdfStream off the main thread, and that task then posts DownloadPdfSuccessfully.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import br.com.bellalio.minhaoiempresas.domain.OnlineAccountActiveUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Company;
import br.com.bellalio.minhaoiempresas.model.entities.DownloadPdfSuccessfully;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequest;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActiveAdapterStatusEnum;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountPdfAvailableRequest;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountPdfAvailableResponse;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicket;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicketGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Register;
import br.com.bellalio.minhaoiempresas.model.entities.ResponseDuplicateAccountInfo;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestApi;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.FileDownloadUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Bus;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnlineAccountActiveUseCaseImpl extends BaseUseCase implements OnlineAccountActiveUseCase {

    /**
     * Taken once from the RestClient singleton when the instance is built; sharePdfCallback
     * fetches the RestApi again instead of using this field.
     */
    final RestApi restApi = RestClient.getInstance().getRestApi();

    Home home;

    Company company;

    Register register;

    NotificationCompat.Builder mBuilder;
    NotificationManager mNotifyManager;

    int id = 1;

    /**
     * Home is read from preferences only here, so company and register reflect the session at
     * construction time and a later change in preferences is not seen by this instance. The
     * Register is built from the email alone, while the other use cases in this package build it
     * from the register id.
     */
    public OnlineAccountActiveUseCaseImpl(Bus mBus) {
        super(mBus);
        home = PreferencesWrapper.getInstance().getHome();
        company = new Company(home.getCompany().getDocument());
        register = new Register(home.getRegister().getEmail());
    }

    @Override
    public void getGroupers() {
        // Only success is overridden, so failures take CallbackResponse's default handling; the
        // list is posted on the bus as received.
        restApi.getOnlineAccountTicketGroupers(new CallbackResponse<ArrayList<OnlineAccountTicketGrouper>>(mBus) {
            @Override
            public void success(ArrayList<OnlineAccountTicketGrouper> onlineAccountTicketGroupers, Response response) {
                OnlineAccountActiveUseCaseImpl.this.mBus.post(onlineAccountTicketGroupers);
            }
        });
    }

    @Override
    public void checkPdfAvailable(final OnlineAccountTicket onlineAccountTicket, String period) {
        // The request carries the company document, the register email, the ticket type's enum
        // name as the region, the period string, and the ticket's DDD and document number.
        final OnlineAccountPdfAvailableRequest request = new OnlineAccountPdfAvailableRequest();
        request.setCompany(company);
        request.setRegister(register);
        request.setOnlineAccountRegion(onlineAccountTicket.getType().name());
        request.setPeriod(period);
        request.setDdd(onlineAccountTicket.getDdd());
        request.setDocumentNumber(onlineAccountTicket.getDocumentNumber());

        restApi.postOnlineAccountPdfAvailable(request, new CallbackResponse<BaseResponse<ResponseDuplicateAccountInfo>>(mBus) {
            @Override
            public void success(final BaseResponse<ResponseDuplicateAccountInfo> responseDuplicateAccountInfoBaseResponse, Response response) {
                // The body's code becomes the ticket's token and its status becomes FINISHED; the
                // posted event carries both the whole response and this same ticket object.
                onlineAccountTicket.setToken(responseDuplicateAccountInfoBaseResponse.getBody().getCode());
                onlineAccountTicket.setOnlineAccountActiveAdapterStatus(OnlineAccountActiveAdapterStatusEnum.FINISHED);
                final OnlineAccountPdfAvailableResponse pdf = new OnlineAccountPdfAvailableResponse(responseDuplicateAccountInfoBaseResponse, onlineAccountTicket);
                mBus.post(pdf);
            }

            @Override
            public void failure(RetrofitError error) {
                OnlineAccountPdfAvailableResponse pdf = new OnlineAccountPdfAvailableResponse();
                // The error body is parsed whenever there is an HTTP response. A body that does not parse
                // as BaseResponse is ignored, and the response stays unset.
                if (error.getResponse() != null) {
                    try {
                        pdf.setResponse((BaseResponse) error.getBodyAs(BaseResponse.class));
                    } catch (Exception e) {
                    }
                }

                // A 404 marks the ticket ERROR_NOT_FOUND and copies the server message when the
                // body parsed, skipping the default failure handling. Any other status, or no HTTP
                // response at all as with a network error, marks it ERROR and runs
                // CallbackResponse's default handling. Example: a 500 gives ERROR plus the default
                // handling, while a 404 whose body holds message "x" gives ERROR_NOT_FOUND with
                // "x".
                if (error.getResponse() != null) {
                    if (error.getResponse().getStatus() == 404) {
                        onlineAccountTicket.setOnlineAccountActiveAdapterStatus(OnlineAccountActiveAdapterStatusEnum.ERROR_NOT_FOUND);
                        if (pdf.getResponse() != null) {
                            onlineAccountTicket.setErrorNotFoundMsg(((BaseResponse) pdf.getResponse()).getMessage());
                        }
                    } else {
                        onlineAccountTicket.setOnlineAccountActiveAdapterStatus(OnlineAccountActiveAdapterStatusEnum.ERROR);
                        super.failure(error);
                    }
                } else {
                    onlineAccountTicket.setOnlineAccountActiveAdapterStatus(OnlineAccountActiveAdapterStatusEnum.ERROR);
                    super.failure(error);
                }

                // Every failure branch still reaches this point, so listeners always receive the
                // ticket with its updated status.
                pdf.setOnlineAccountTicket(onlineAccountTicket);
                mBus.post(pdf);
            }
        });
    }

    @Override
    public void downloadPdf(final Context context, final Period period, final String token) {
        // Only the company goes in the body; the token is passed to the call separately.
        NewRequest request = new NewRequest();
        request.setCompany(company);

        restApi.downloadOnlineAccountPdf(token, request, new CallbackResponse<Response>(mBus) {
            @Override
            public void success(Response billResponse, Response response) {
                // The raw Response is handed to AsyncPdfStream so its body is written to disk off
                // the main thread; nothing is posted here, because the event comes from
                // onPostExecute.
                new AsyncPdfStream(context, token, period, response).execute();
            }

            @Override
            public void failure(RetrofitError error) {
                // A non-404 HTTP error whose body parses as BaseResponse is posted as that
                // BaseResponse. A 404, a body that fails to parse, or a missing HTTP response
                // falls back to CallbackResponse's default failure handling.
                if (error.getResponse() != null && error.getResponse().getStatus() != 404) {
                    try {
                        BaseResponse response = (BaseResponse) error.getBodyAs(BaseResponse.class);
                        mBus.post(response);
                    } catch (Exception e) {
                        super.failure(error);
                    }
                } else {
                    super.failure(error);
                }
            }
        });
    }

    @Override
    public void sendPdfByEmail(String token) {
        // Both company and register are sent, whereas downloadPdf sends only the company.
        NewRequest request = new NewRequest();
        request.setCompany(company);
        request.setRegister(register);

        restApi.sendOnlineAccountPdfByEmail(token, request, new CallbackResponse<BaseResponse>(mBus) {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                mBus.post(baseResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                // Errors are routed as in downloadPdf, so listeners receive a BaseResponse both on
                // success and when the server reports a non-404 error with a readable body.
                if (error.getResponse() != null && error.getResponse().getStatus() != 404) {
                    try {
                        BaseResponse response = (BaseResponse) error.getBodyAs(BaseResponse.class);
                        mBus.post(response);
                    } catch (Exception e) {
                        super.failure(error);
                    }
                } else {
                    super.failure(error);
                }
            }
        });
    }

    @Override
    public void sharePdfCallback(SharePdfRequest request) {
        // Both callbacks are empty, so neither outcome reaches the bus or the default failure
        // handling.
        RestClient.getInstance().getRestApi().postSharePdfCallback(request, new CallbackResponse<BaseResponse>(mBus) {
            @Override
            public void success(BaseResponse response, Response retrofitResponse) {

            }

            @Override
            public void failure(RetrofitError error) {

            }

        });
    }

    /**
     * Holds the context, token, period and raw Response it needs to write the PDF; the parameters
     * passed to execute are not used.
     */
    public class AsyncPdfStream extends AsyncTask<String, Void, Uri> {
        Context context;
        String token;
        Period period;
        Response response;

        public AsyncPdfStream(final Context context, final String token, final Period period, final Response response) {
            this.context = context;
            this.token = token;
            this.period = period;
            this.response = response;
        }

        /**
         * Runs on the main thread and posts DownloadPdfSuccessfully even when doInBackground
         * returned null.
         */
        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            mBus.post(new DownloadPdfSuccessfully(uri));
        }

        /**
         * The file name is built from the period and the token. Any exception while naming,
         * writing or parsing leaves uri null, and null is what gets returned.
         */
        @Override
        protected Uri doInBackground(String... strings) {
            Uri uri = null;

            try {
                String fileName = FileDownloadUtils.getBillFileName(period, token);
                uri = Uri.parse(FileDownloadUtils.writeResponseBodyToDisk(context, response, fileName));
            } catch (Exception e) {
                System.out.print(e);
            }
            return uri;
        }
    }
}
