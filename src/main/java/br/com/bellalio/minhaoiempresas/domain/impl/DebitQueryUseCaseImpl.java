/*
 * Queries a company's debits and handles their duplicate bills: it lists debits page by page,
 * checks whether a bill is available for a period, downloads its PDF to disk, e-mails it and
 * reports a share. The constructor reads the stored Home once and keeps the company document and
 * register e-mail as request parts for later calls, so it needs a stored Home that has both. The
 * availability check changes the Debit passed in, setting its token and adapter status before
 * posting. Results and most errors go out as events on the Otto bus.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import br.com.bellalio.minhaoiempresas.domain.DebitQueryUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Company;
import br.com.bellalio.minhaoiempresas.model.entities.Debit;
import br.com.bellalio.minhaoiempresas.model.entities.DebitAvailableResponse;
import br.com.bellalio.minhaoiempresas.model.entities.DebitQueryAdapterStatusEnum;
import br.com.bellalio.minhaoiempresas.model.entities.DownloadPdfSuccessfully;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequest;
import br.com.bellalio.minhaoiempresas.model.entities.Pagination;
import br.com.bellalio.minhaoiempresas.model.entities.PostDebitQueryRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PostDebitQueryResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Register;
import br.com.bellalio.minhaoiempresas.model.entities.ResponseDuplicateAccountInfo;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestApi;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.FileDownloadUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DebitQueryUseCaseImpl extends BaseUseCase implements DebitQueryUseCase {

    final RestApi restApi;
    /**
     * A snapshot of the stored Home taken at construction; this instance does not pick up later
     * changes in preferences.
     */
    Home home;
    Company company;
    Register register;

    public DebitQueryUseCaseImpl(Bus bus) {
        super(bus);
        restApi = RestClient.getInstance().getRestApi();
        home = PreferencesWrapper.getInstance().getHome();
        this.company = new Company(home.getCompany().getDocument());
        this.register = new Register(home.getRegister().getEmail());
    }

    @Override
    public void getGroupers(Pagination pagination, String query) {
        PostDebitQueryRequest postDebitQueryRequest = new PostDebitQueryRequest(query, pagination);
        // Posts the server's page response unchanged; failures use the shared handling.
        restApi.postDebitQuery(postDebitQueryRequest, new CallbackResponse<PostDebitQueryResponse>(mBus) {
            @Override
            public void success(PostDebitQueryResponse postDebitQueryResponse, Response response) {
                mBus.post(postDebitQueryResponse);
            }
        });
    }

    @Override
    public void checkDebitAvailable(final Debit debit, String period) {
        NewRequest request = new NewRequest();
        request.setCompany(company);
        request.setRegister(register);
        request.setPeriod(period);
        // The plant id is cast to int and sent as a one-element plan array, together with the
        // stored company, the register and the requested period.
        request.setPlans(new Integer[]{(int) debit.getPlantId()});

        restApi.postDebitQueryAvailable(request, new CallbackResponse<BaseResponse<ResponseDuplicateAccountInfo>>(mBus) {
            @Override
            public void success(BaseResponse<ResponseDuplicateAccountInfo> duplicatedAccountInfoBaseResponse, Response response) {

                ResponseDuplicateAccountInfo duplicatedAccountInfo = duplicatedAccountInfoBaseResponse.getBody();
                // The returned code is stored on the caller's Debit as its token before anything
                // is posted, so subscribers see the updated Debit.
                debit.setToken(duplicatedAccountInfo.getCode());

                DebitAvailableResponse debitAvailableResponse = new DebitAvailableResponse(duplicatedAccountInfoBaseResponse, debit);
                // FINISHED is set only when the response's debit has a non-null identifier;
                // otherwise the status stays as it was.
                if(debitAvailableResponse.getDebit() != null && debitAvailableResponse.getDebit().getIdentifier() != null){
                    debit.setDebitQueryAdapterStatus(DebitQueryAdapterStatusEnum.FINISHED);
                }
                mBus.post(debitAvailableResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                // This response object is posted on every failure path below, so the screen can
                // always update the Debit it carries.
                DebitAvailableResponse debitAvailableResponse = new DebitAvailableResponse();
                try {
                    // A missing or unreadable body is ignored here and leaves the response empty.
                    BaseResponse baseResponse = (BaseResponse) error.getBodyAs(BaseResponse.class);
                    debitAvailableResponse.setResponse(baseResponse);
                } catch (Exception e) {}

                // A 404 means no bill for that period: the status becomes ERROR_NOT_FOUND and the
                // parsed server message, if there is one, is kept on the Debit, with no shared
                // failure handling. Any other status, or no response at all, sets ERROR_GENERIC
                // and also runs the shared handling. For example, a 500 both runs the shared
                // handling and posts the response with ERROR_GENERIC.
                if (error.getResponse() != null) {
                    if (error.getResponse().getStatus() != 404) {
                        debit.setDebitQueryAdapterStatus(DebitQueryAdapterStatusEnum.ERROR_GENERIC);
                        super.failure(error);
                    }else{
                        debit.setDebitQueryAdapterStatus(DebitQueryAdapterStatusEnum.ERROR_NOT_FOUND);
                        if(debitAvailableResponse.getResponse() != null){
                            BaseResponse response = (BaseResponse) debitAvailableResponse.getResponse();
                            debit.setErrorNotfoundMsg(response.getMessage());
                        }
                    }
                }else{
                    debit.setDebitQueryAdapterStatus(DebitQueryAdapterStatusEnum.ERROR_GENERIC);
                    super.failure(error);
                }
                debitAvailableResponse.setDebit(debit);
                mBus.post(debitAvailableResponse);
            }
        });
    }

    @Override
    public void downloadPdf(final Context context, final String period, final String token) {
        NewRequest request = new NewRequest();
        request.setCompany(company);

        restApi.downloadDebitPdf(token, new CallbackResponse<Response>(mBus) {

            // The raw Response is handed to a background task, so the PDF body is written to disk
            // off the main thread.
            @Override
            public void success(Response response, Response response2) {
                //Asynchronous stream optimization
                new AsyncPdfStream(context, token, period, response2).execute();
            }

            @Override
            public void failure(RetrofitError error) {
                // A non-404 error with a readable body posts that BaseResponse so its message can
                // be shown. A 404, an unreadable body or no response at all goes to the shared
                // failure handling.
                if (error.getResponse() != null) {
                    if (error.getResponse().getStatus() != 404) {
                        try {
                            BaseResponse baseResponse = (BaseResponse) error.getBodyAs(BaseResponse.class);
                            mBus.post(baseResponse);
                        } catch (Exception e) {
                            super.failure(error);
                        }
                    } else {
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
        NewRequest mNewRequest = new NewRequest();
        // Only the stored register is attached to the request; the token goes as a separate
        // argument.
        mNewRequest.setRegister(register);
        restApi.sendDebitPdfByEmail(token, mNewRequest, new CallbackResponse<BaseResponse>(mBus) {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                mBus.post(baseResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                // Errors are routed the same way as in downloadPdf.
                if (error.getResponse() != null) {
                    if (error.getResponse().getStatus() != 404) {
                        try {
                            BaseResponse baseResponse = (BaseResponse) error.getBodyAs(BaseResponse.class);
                            mBus.post(baseResponse);
                        } catch (Exception e) {
                            super.failure(error);
                        }
                    } else {
                        super.failure(error);
                    }
                } else {
                    super.failure(error);
                }
            }
        });
    }

    @Override
    public void sharePdfCallback(SharePdfRequest sharePdfRequest) {
        // Both callbacks are empty, so neither the outcome nor any error of this call reaches the
        // bus.
        RestClient.getInstance().getRestApi().postSharePdfCallback(sharePdfRequest, new CallbackResponse<BaseResponse>(mBus) {
            @Override
            public void failure(RetrofitError error) {

            }

            @Override
            public void success(BaseResponse baseResponse, Response response) {

            }
        });
    }

    /**
     * Writes a downloaded PDF response to local storage in the background and posts the resulting
     * Uri on the bus from onPostExecute.
     */
    public class AsyncPdfStream extends AsyncTask<String, Void, Uri> {

        Context context;
        String token;
        String period;
        Response response;

        public AsyncPdfStream(Context context, String token, String period, Response response) {
            this.context = context;
            this.token = token;
            this.period = period;
            this.response = response;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            // A failed write arrives here as a null Uri and is still posted inside
            // DownloadPdfSuccessfully.
            mBus.post(new DownloadPdfSuccessfully(uri));
        }

        @Override
        protected Uri doInBackground(String... strings) {

            try {
                // FileDownloadUtils derives the file name from the period and the token.
                String path = FileDownloadUtils.writeResponseBodyToDisk(context, response, FileDownloadUtils.getBillFileName(period, token));
                return Uri.parse(path);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
