package br.com.bellalio.minhaoiempresas.model.rest;

import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.AuthType;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Company;
import br.com.bellalio.minhaoiempresas.model.entities.ConsultSecondSendRequest;
import br.com.bellalio.minhaoiempresas.model.entities.Document;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountResponse;
import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckRequest;
import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.HomeRequest;
import br.com.bellalio.minhaoiempresas.model.entities.LogTecnicoVirtualRequest;
import br.com.bellalio.minhaoiempresas.model.entities.MakeSalesRequest;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequest;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequestResponse;
import br.com.bellalio.minhaoiempresas.model.entities.NotificationPullRequest;
import br.com.bellalio.minhaoiempresas.model.entities.NotificationRegister;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActivationRequest;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActivationResponse;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountPdfAvailableRequest;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicketGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.PostDebitQueryRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PostDebitQueryResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PullList;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCartLogRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCheckProductsRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseDetailList;
import br.com.bellalio.minhaoiempresas.model.entities.PurchasePhotoResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductCategoryList;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductDetail;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductListRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatusList;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatusListRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseValidationRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseValidationResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Register;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;
import br.com.bellalio.minhaoiempresas.model.entities.RequestEvaluation;
import br.com.bellalio.minhaoiempresas.model.entities.RequestList;
import br.com.bellalio.minhaoiempresas.model.entities.RequestListRequest;
import br.com.bellalio.minhaoiempresas.model.entities.RequestTokenRequest;
import br.com.bellalio.minhaoiempresas.model.entities.ResponseDuplicateAccountInfo;
import br.com.bellalio.minhaoiempresas.model.entities.SendEmailBody;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;
import br.com.bellalio.minhaoiempresas.model.entities.ValidateDocumentResponse;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Streaming;
import retrofit.mime.TypedFile;

/**
 * Class used to declare how the API should be called.
 */
public interface RestApi {

    /**
     * Validate a document.
     * @param document data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/4/auth/checaEmpresa")
    void validateDocument(@Body Document document, CallbackResponse<ValidateDocumentResponse> callback);

    /**
     * Request the token.
     * @param requestTokenRequest data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/services/v2/minhaoiempresa/authToken/generateToken")
    void requestCode(@Body RequestTokenRequest requestTokenRequest, CallbackResponse<BaseResponse<AuthType>> callback);

    /**
     * Valid a code given by the User.
     * @param type the authorization header value.
     * @param requestTokenRequest data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/auth/tipoAutenticacao")
    void validateCode(@Header("X-MIP-Authorization") String type, @Body RequestTokenRequest requestTokenRequest, CallbackResponse<BaseResponse> callback);

    /**
     * Validate a register.
     * @param register data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/auth/checaCadastro")
    void validateRegister(@Body Register register, CallbackResponse<BaseResponse> callback);

    /**
     * Make the register.
     * @param register data sent to the service.
     * @param callback the class to handle the response.
     */
    @PUT("/1/auth/cadastro")
    void makeRegister(@Body Register register, CallbackResponse<BaseResponse> callback);

    /**
     * Get Address by CEP.
     * @param address cep data sent to the service.
     * @param callback the class to handle the response.
     */
    @GET("/1/public/cep/{cep}")
    void getAddress(@Path("cep") String address, CallbackResponse<Address> callback);

    /**
     * Get the home informations.
     * @param homeRequest data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/5/home")
    void getHome(@Body HomeRequest homeRequest, CallbackResponse<BaseResponse<Home>> callback);

    /**
     * Get the list of requests.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/solicitacao")
    void getRequests(@Body RequestListRequest request, CallbackResponse<BaseResponse<RequestList>> callback);

    /**
     * Get the request detail.
     * @param requestId the request id.
     * @param companyData the company data.
     * @param callback the class to handle the response.
     */
    @POST("/1/solicitacao/{idRequest}")
    void getRequestDetail(@Path("idRequest") String requestId, @Body Company companyData, CallbackResponse<BaseResponse<RequestDetail>> callback);

    /**
     * Fetch duplicate account info.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/solicitacao/segundaViaPdf")
    void getDuplicateAccountInfo(@Body NewRequest request, CallbackResponse<BaseResponse<ResponseDuplicateAccountInfo>> callback);

    /**
     * Download a duplicate account pdf.
     * @param protocol the protocol id.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @Streaming
    @POST("/2/solicitacao/downloadPdf/{codigo}")
    void downloadDuplicateAccountPdf(@Path("codigo") String protocol, @Body NewRequest request, CallbackResponse<Response> callback);

    /**
     * Send a duplicate account pdf to the attached email.
     * @param protocol the protocol id.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/solicitacao/emailPdf/{codigo}")
    void sendDuplicateAccountPdfToEmail(@Path("codigo") String protocol, @Body NewRequest request, CallbackResponse<BaseResponse> callback);

    /**
     * Creates a new request.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/solicitacao/nova")
    void createNewRequest(@Body NewRequest request, CallbackResponse<BaseResponse<NewRequestResponse>> callback);

    /**
     * Creates a new request to Change the account owner.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/solicitacao/altTitularidade")
    void changeOwnerCnpj(@Body NewRequest request, CallbackResponse<BaseResponse<NewRequestResponse>> callback);

    /**
     * Creates a new request to Change the account address.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/solicitacao/altEndereco")
    void changeAddress(@Body NewRequest request, CallbackResponse<BaseResponse<NewRequestResponse>> callback);

    /**
     * Creates a new request to disagree account value.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/solicitacao/valorConta")
    void createNewRequestDisagreeAccountValue(@Body NewRequest request, CallbackResponse<BaseResponse<NewRequestResponse>> callback);

    /**
     * Creates a new request to retrieve the invoices of the given periods.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/solicitacao/solicitarFatura")
    void retrieveInvoice(@Body NewRequest request, CallbackResponse<BaseResponse<NewRequestResponse>> callback);

    /**
     * Creates a new request to inform payment.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/solicitacao/informePagamento")
    void createNewRequestInformPayment(@Body NewRequest request, CallbackResponse<BaseResponse<NewRequestResponse>> callback);

    /**
     * Creates a new request to change the billing address.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/solicitacao/altEnderecoCobranca")
    void createNewRequestChangeBillingAddress(@Body NewRequest request, CallbackResponse<BaseResponse<NewRequestResponse>> callback);

    /**
     * Creates a new request to change the due date.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/solicitacao/altVencimento")
    void createNewRequestChangeDueDate(@Body NewRequest request, CallbackResponse<BaseResponse<NewRequestResponse>> callback);

    /**
     * Reopen a request.
     * @param body data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/solicitacao/reabertura")
    void reopenRequest(@Body RequestEvaluation body, CallbackResponse<BaseResponse> callback);

    /**
     * Evaluate a request.
     * @param body data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/avaliacao/nova")
    void evaluateRequest(@Body RequestEvaluation body, CallbackResponse<BaseResponse> callback);

    /**
     * Make the sales lead.
     * @param body data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/public/queroSerCliente")
    void makeSales(@Body MakeSalesRequest body, CallbackResponse<BaseResponse> callback);

    /**
     * Request a list of notifications.
     * @param notificationRequest data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/notification/pull")
    void pullNotifications(@Body NotificationPullRequest notificationRequest, CallbackResponse<PullList> callback);

    /**
     * Register Notification.
     * @param registerRequest data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/notification/register")
    void registerNotification(@Body NotificationRegister registerRequest, CallbackResponse<JsonElement> callback);

    /**
     * Get the Notification callback.
     * @param callback the class to handle the response.
     */
    @GET("/1/notification/callback")
    void getNotificationCallback(Callback<BaseResponse> callback);

    /**
     * Get app configuration.
     * @param callback the class to handle the response.
     */
    @GET("/2/config")
    void getConfig(CallbackResponse<JsonElement> callback);

    /**
     * Gets the purchase product detail.
     * @param idProduct the product id.
     * @param callback the class to handle the response.
     */
    @GET("/1/compras/produtos/{idProduto}")
    void getPurchaseProductDetail(@Path("idProduto") String idProduct, CallbackResponse<PurchaseProductDetail> callback);

    /**
     * Gets the purchase product list by CEP.
     * @param address CEP for filtering.
     * @param purchaseProductListRequest data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/2/compras/produtos/cep/{cep}")
    void getPurchaseProductList(@Path("cep") String address, @Body PurchaseProductListRequest purchaseProductListRequest , CallbackResponse<PurchaseProductCategoryList> callback);

    /**
     * Get the purchase list.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/compras/lista")
    void getPurchaseList(@Body PurchaseStatusListRequest request, CallbackResponse<PurchaseStatusList> callback);

    /**
     * Gets the purchase detail.
     * @param idPurchase the purchase id.
     * @param callback the class to handle the response.
     */
    @GET("/1/compras/pedido/{idPedido}")
    void getPurchaseDetail(@Path("idPedido") String idPurchase, CallbackResponse<PurchaseDetailList> callback);

    /**
     * Post purchase.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/compras/nova")
    void postPurchase(@Body PurchaseRequest request, CallbackResponse<BaseResponse> callback);

    /**
     * Post image without token.
     * @param photo the image file.
     * @param cnpj cnpj for identification.
     * @param callback the class to handle the response.
     */
    @Multipart
    @POST("/1/compras/nova/imagem")
    void postImage(@Part("file") TypedFile photo, @Part("cnpj") String cnpj, CallbackResponse<PurchasePhotoResponse> callback);

    /**
     * Post image with token.
     * @param photo the image file.
     * @param cnpj cnpj for identification.
     * @param token token for identification.
     * @param callback the class to handle the response.
     */
    @Multipart
    @POST("/1/compras/nova/imagem")
    void postImageWithToken(@Part("file") TypedFile photo, @Part("cnpj") String cnpj, @Part("token") String token, CallbackResponse<PurchasePhotoResponse> callback);

    /**
     * Post product verification.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/compras/produto/viabilidade")
    void postProductVerification(@Body PurchaseValidationRequest request, CallbackResponse<PurchaseValidationResponse> callback);

    /**
     * Post purchase cart log.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/compras/log")
    void postPurchaseCartLog(@Body PurchaseCartLogRequest request, CallbackResponse<BaseResponse> callback);

    /**
     * Verifies if a list of products are valid in the stock.
     * @param request data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/compras/validar/carrinho")
    void postPurchaseCheckProducts(@Body PurchaseCheckProductsRequest request, CallbackResponse<BaseResponse> callback);

    /**
     * Check if the fiber is available in the region.
     * @param fiberCheckRequest data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/public/consultaFibra")
    void postFiberCheck(@Body FiberCheckRequest fiberCheckRequest, CallbackResponse<FiberCheckResponse> callback);

    /**
     * Log for technical virtual requests.
     * @param logRequest data sent to the service.
     * @param callback the class to handle the response.
     */

    @POST("/1/tecnico-virtual/callback")
    void logTecnicoVirtualEvent(@Body LogTecnicoVirtualRequest logRequest, CallbackResponse<BaseResponse> callback);

    /**
     * Update the online account activation.
     * @param requestBody data sent to the service.
     * @param callback the class to handle the response.
     */
    @PUT("/1/conta-online/estado")
    void putOnlineAccountActivation(@Body OnlineAccountActivationRequest requestBody, CallbackResponse<OnlineAccountActivationResponse> callback);

    /**
     * Get the online account pdf informations.
     * @param requestBody data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/conta-online/solicitacao")
    void postOnlineAccountPdfAvailable(@Body OnlineAccountPdfAvailableRequest requestBody, CallbackResponse<BaseResponse<ResponseDuplicateAccountInfo>> callback);

    /**
     * Get the online account tickets.
     * @param callback the class to handle the response.
     */
    @GET("/1/conta-online/contas")
    void getOnlineAccountTicketGroupers(CallbackResponse<ArrayList<OnlineAccountTicketGrouper>> callback);

    /**
     * Download the online account pdf.
     * @param period the account code.
     * @param requestBody data sent to the service.
     * @param callback the class to handle the response.
     */
    @Streaming
    @POST("/1/conta-online/{code}/download")
    void downloadOnlineAccountPdf(@Path("code") String period, @Body NewRequest requestBody, CallbackResponse<Response> callback);

    /**
     * Send the online account pdf to the attached email.
     * @param period the account code.
     * @param requestBody data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/conta-online/{code}/email")
    void sendOnlineAccountPdfByEmail(@Path("code") String period, @Body NewRequest requestBody, CallbackResponse<BaseResponse> callback);

    /**
     * Query the debits.
     * @param requestBody data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/solicitacao/consultar-debitos")
    void postDebitQuery(@Body PostDebitQueryRequest requestBody, CallbackResponse<PostDebitQueryResponse> callback);

    /**
     * Get the debit invoice detail.
     * @param requestBody data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/solicitacao/consultar-debitos/fatura")
    void postDebitQueryAvailable(@Body NewRequest requestBody, CallbackResponse<BaseResponse<ResponseDuplicateAccountInfo>> callback);

    /**
     * Download the debit invoice pdf.
     * @param code the invoice code.
     * @param callback the class to handle the response.
     */
    @Streaming
    @GET("/1/solicitacao/consultar-debitos/fatura/download/{code}")
    void downloadDebitPdf(@Path("code")String code,  CallbackResponse<Response> callback);

    /**
     * Send the debit invoice pdf to the attached email.
     * @param code the invoice code.
     * @param requestBody data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/solicitacao/consultar-debitos/fatura/email/{code}")
    void sendDebitPdfByEmail(@Path("code") String code, @Body NewRequest requestBody , CallbackResponse<BaseResponse> callback);

    /**
     * Send a duplicate account pdf to the attached email.
     * @param productType the product type.
     * @param sendEmailBody data sent to the service.
     * @param userDoc the user doc.
     * @param userEmail the user email.
     * @param callback the class to handle the response.
     */
    @POST("/1/solicitacao/segundavia/{productType}/enviarBoletoPorEmail")
    void sendDuplicateAccountItemPdfToEmail(@Path("productType") String productType, @Body SendEmailBody sendEmailBody, @Header("x-mip-mais-empresas-user-doc") String userDoc , @Header("x-mip-mais-empresas-user-email") String userEmail,CallbackResponse<BaseResponse> callback);

    /**
     * Gets the duplicate account items.
     * @param productType the product type.
     * @param consultSecondSendRequest data sent to the service.
     * @param userDoc the user doc.
     * @param userEmail the user email.
     * @param callback the class to handle the response.
     */
    @POST("/1/solicitacao/segundavia/{productType}/consulta")
    void getDuplicateAccountItemGroupers(@Path("productType") String productType, @Body ConsultSecondSendRequest consultSecondSendRequest, @Header("x-mip-mais-empresas-user-doc") String userDoc, @Header("x-mip-mais-empresas-user-email") String userEmail, CallbackResponse<DuplicateAccountResponse> callback);

    /**
     * Downloads the pdf for the duplicate account items.
     * @param productType the product type.
     * @param consultSecondSendRequest data sent to the service.
     * @param userDoc the user doc.
     * @param userEmail the user email.
     * @param callback the class to handle the response.
     */
    @Streaming
    @POST("/1/solicitacao/segundavia/{productType}/fatura/web/download")
    void downloadDuplicateAccountItemPdf(@Path("productType") String productType, @Body ConsultSecondSendRequest consultSecondSendRequest, @Header("x-mip-mais-empresas-user-doc") String userDoc, @Header("x-mip-mais-empresas-user-email") String userEmail, CallbackResponse<Response> callback);

    /**
     * Share a pdf via callback.
     * @param requestBody data sent to the service.
     * @param callback the class to handle the response.
     */
    @POST("/1/callback-envio-conta")
    void postSharePdfCallback(@Body SharePdfRequest requestBody, CallbackResponse<BaseResponse> callback);

}
