/*
 * Wraps the duplicate-account REST calls. Each call reports its outcome by posting an event on the
 * Otto bus given to the constructor rather than by returning a value. Requests are built from the
 * arguments plus the company and registered email kept in PreferencesWrapper, sent through the
 * RestClient singleton, and answered in CallbackResponse subclasses. In most calls, a 404 whose
 * body parses as BaseResponse is posted as an event, while other failures go to CallbackResponse's
 * own failure handling. The two PDF downloads hand the raw response to an inner AsyncTask, which
 * writes it to disk on a background thread and then posts a result from onPostExecute.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import br.com.bellalio.minhaoiempresas.domain.exception.DuplicateAccountInfoUnavailable;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Company;
import br.com.bellalio.minhaoiempresas.model.entities.ConsultSecondSendRequest;
import br.com.bellalio.minhaoiempresas.model.entities.DownloadPdfSuccessfully;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequest;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.entities.Register;
import br.com.bellalio.minhaoiempresas.model.entities.ResponseDuplicateAccountInfo;
import br.com.bellalio.minhaoiempresas.model.entities.SendEmailBody;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestApi;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.CreateNewRequestUtils;
import br.com.bellalio.minhaoiempresas.utils.FileDownloadUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Bus;

import java.util.Arrays;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DuplicateAccountUseCase extends BaseUseCase {

    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    int id = 1;

    public DuplicateAccountUseCase(Bus bus) {
        super(bus);
    }

    /**
     * Wraps the single plan in a one-element list for CreateNewRequestUtils. On success only the
     * body of the BaseResponse is posted, so subscribers receive a ResponseDuplicateAccountInfo,
     * not the wrapper.
     */
    public void getInfo(String productKey, Motive motive, Plan plan, Period period) {
        final NewRequest request = CreateNewRequestUtils.build(productKey,
                motive, Arrays.asList(plan), period);
        RestClient.getInstance().getRestApi().getDuplicateAccountInfo(request, new
                CallbackResponse<BaseResponse<ResponseDuplicateAccountInfo>>(mBus) {

                    @Override
                    public void success(BaseResponse<ResponseDuplicateAccountInfo> responseDuplicateAccountInfoBaseResponse, Response response) {
                        mBus.post(responseDuplicateAccountInfoBaseResponse.getBody());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // getResponse() is null for network-level errors, so the status check is
                        // guarded. Only a 404 becomes DuplicateAccountInfoUnavailable, carrying
                        // the server's message and target.
                        if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                            try {
                                BaseResponse response = (BaseResponse) error.getBodyAs(BaseResponse.class);
                                mBus.post(new DuplicateAccountInfoUnavailable(response.getMessage(), response.getTarget()));
                            } catch (Exception e) {
                                super.failure(error);
                            }
                        } else {
                            super.failure(error);
                        }
                    }
                });
    }

    /**
     * Reads the company document from the Home stored in preferences, and the request carries only
     * that company. On success the raw HTTP response is handed to AsyncPdfStream, so the file is
     * written and its event posted after this method has returned.
     */
    public void downloadPdf(final Context context, final Period period, final String code) {
        Home home = PreferencesWrapper.getInstance().getHome();
        final NewRequest request = new NewRequest();
        final Company company = new Company(home.getCompany().getDocument(), null);
        request.setCompany(company);

        RestClient.getInstance().getRestApi().downloadDuplicateAccountPdf(code, request, new CallbackResponse<Response>(mBus) {

            @Override
            public void success(Response response, Response response2) {
                // The second argument is the raw Retrofit Response whose body holds the PDF.
                // Writing it is moved into the task's background thread instead of the callback.
                new AsyncPdfStream(context, code, period, response2).execute();
            }

            @Override
            public void failure(RetrofitError error) {
                if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                    try {
                        // Posts the parsed error body directly as a BaseResponse, the same type
                        // sendPdfToEmail posts on success.
                        mBus.post(error.getBodyAs(BaseResponse.class));
                    } catch (Exception e) {
                        super.failure(error);
                    }
                } else {
                    super.failure(error);
                }
            }
        });
    }

    /**
     * Both callbacks are empty and failure does not call super, so this request produces neither a
     * bus event nor CallbackResponse's failure handling, whatever the outcome.
     */
    public void sharePdfCallback(SharePdfRequest request) {
        RestClient.getInstance().getRestApi().postSharePdfCallback(request, new CallbackResponse<BaseResponse>(mBus) {
            @Override
            public void success(BaseResponse response, Response response2) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Saves a bill PDF for one code and period. doInBackground writes the response body under the
     * name from getBillFileName(period, code), printing and swallowing any exception.
     * onPostExecute then posts, on the main thread, what getBillPdfDownload returns for the same
     * context, period and code.
     */
    public class AsyncPdfStream extends AsyncTask<String, Void, Void> {
        /**
         * Captured from the callback so the background thread can still use them after the
         * callback has returned.
         */
        Context context;
        String code;
        Period period;
        Response response;

        public AsyncPdfStream(Context context, String code, Period period, Response response) {
            this.context = context;
            this.code = code;
            this.period = period;
            this.response = response;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mBus.post(FileDownloadUtils.getBillPdfDownload(context, period, code));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                FileDownloadUtils.writeResponseBodyToDisk(context, response,
                        FileDownloadUtils.getBillFileName(period, code));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * isPaid travels as the string "true" or "false" in faturasPagas. The cnpj is read from the
     * stored Home's company and the email from the REGISTER_EMAIL preference. Unlike downloadPdf,
     * both are passed as separate API arguments instead of inside a NewRequest.
     */
    public void getGroupers(String productType, String terminal, String period, boolean isPaid) {
        RestApi api = RestClient.getInstance().getRestApi();
        ConsultSecondSendRequest request = new ConsultSecondSendRequest();
        request.setTerminal(terminal);
        request.setPeriodo(period);
        request.setFaturasPagas(String.valueOf(isPaid));

        String cnpj = PreferencesWrapper.getInstance().getHome().getCompany().getCnpj();
        String mail = PreferencesWrapper.getInstance().getString("REGISTER_EMAIL");
        // Only success is overridden, so every failure, 404 included, goes to CallbackResponse's
        // default handling. The DuplicateAccountResponse is posted unchanged.
        api.getDuplicateAccountItemGroupers(productType, request, cnpj, mail,
                new CallbackResponse<DuplicateAccountResponse>(mBus) {
                    @Override
                    public void success(DuplicateAccountResponse duplicateAccountResponse,
                                        Response response) {

                        mBus.post(duplicateAccountResponse);
                    }
                });
    }

    /**
     * Same company-only request as downloadPdf, plus a Register built from the REGISTER_EMAIL
     * preference.
     */
    public void sendPdfToEmail(final String code) {
        Home home = PreferencesWrapper.getInstance().getHome();
        String email = PreferencesWrapper.getInstance().getString("REGISTER_EMAIL");
        final NewRequest request = new NewRequest();
        final Company company = new Company(home.getCompany().getDocument(), null);
        request.setCompany(company);
        Register register = new Register(email);
        request.setRegister(register);

        RestClient.getInstance().getRestApi().sendDuplicateAccountPdfToEmail(code, request,
                new CallbackResponse<BaseResponse>(mBus) {

                    @Override
                    public void success(BaseResponse response, Response response2) {
                        // Success and the 404 branch both post a BaseResponse, so a subscriber
                        // can't tell them apart by type alone and must read its contents.
                        mBus.post(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                            try {
                                mBus.post(error.getBodyAs(BaseResponse.class));
                            } catch (Exception e) {
                                super.failure(error);
                            }
                        } else {
                            super.failure(error);
                        }
                    }
                });
    }

    /**
     * terminal is sent in the terminal field and period in periodo. period is also passed on to
     * name the saved file.
     */
    public void downloadItemPdf(final Context context, String productType, String terminal,
                                final String period) {

        RestApi api = RestClient.getInstance().getRestApi();
        ConsultSecondSendRequest request = new ConsultSecondSendRequest();
        request.setTerminal(terminal);
        request.setPeriodo(period);
        // Uses the company cnpj where downloadPdf and sendPdfToEmail use the company document.
        // Unlike getGroupers, no paid flag is set on the request.
        String cnpj = PreferencesWrapper.getInstance().getHome().getCompany().getCnpj();
        String mail = PreferencesWrapper.getInstance().getString("REGISTER_EMAIL");
        api.downloadDuplicateAccountItemPdf(productType, request, cnpj, mail,
                new CallbackResponse<Response>(mBus) {

                    @Override
                    public void success(Response response, Response response2) {
                        // The task posts DownloadPdfSuccessfully with a Uri, not the bill event
                        // that AsyncPdfStream posts.
                        new AsyncItemPdfStream(context, period, response2).execute();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                            try {
                                mBus.post(error.getBodyAs(BaseResponse.class));
                            } catch (Exception e) {
                                super.failure(error);
                            }
                        } else {
                            super.failure(error);
                        }
                    }
                });
    }

    /**
     * Saves an item PDF and posts where it went. doInBackground parses the path string returned by
     * writeResponseBodyToDisk into a Uri. Any exception is printed and yields null, and
     * onPostExecute wraps that Uri, null or not, in DownloadPdfSuccessfully.
     */
    public class AsyncItemPdfStream extends AsyncTask<String, Void, Uri> {
        Context context;
        String period;
        Response response;

        public AsyncItemPdfStream(Context context, String period, Response response) {
            this.context = context;
            this.period = period;
            this.response = response;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            mBus.post(new DownloadPdfSuccessfully(uri));
        }

        @Override
        protected Uri doInBackground(String... params) {
            try {
                // Passes an empty code to getBillFileName, where AsyncPdfStream passes the bill
                // code.
                return Uri.parse(FileDownloadUtils.writeResponseBodyToDisk(context, response,
                        FileDownloadUtils.getBillFileName(period, "")));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * productType goes to the API as its first argument, the URL path. cnpj and the registered
     * email come from preferences, and a 404 body is posted as a BaseResponse.
     */
    public void sendItemPdfToEmail(String productType, SendEmailBody body) {
        RestClient.getInstance().getRestApi().sendDuplicateAccountItemPdfToEmail(productType, body,
                PreferencesWrapper.getInstance().getHome().getCompany().getCnpj(),
                PreferencesWrapper.getInstance().getString("REGISTER_EMAIL"),
                new CallbackResponse<BaseResponse>(mBus) {

                    @Override
                    public void success(BaseResponse response, Response response2) {
                        // The reply is posted untouched; success and the 404 branch both post a
                        // BaseResponse.
                        mBus.post(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                            try {
                                mBus.post(error.getBodyAs(BaseResponse.class));
                            } catch (Exception e) {
                                super.failure(error);
                            }
                        } else {
                            super.failure(error);
                        }
                    }
                });
    }

}
