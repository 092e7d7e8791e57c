/*
 * Uploads purchase photos and submits purchases, publishing each server answer on the Otto bus.
 * The two upload methods build the same multipart TypedFile from a local path and differ only in
 * whether a token is passed along with the document number; both post the PurchasePhotoResponse as
 * is. postPurchase sends a prepared PurchaseRequest and posts the BaseResponse. Every failure goes
 * to CallbackResponse's inherited handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.MakePurchaseUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PurchasePhotoResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import java.io.File;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class MakePurchaseUseCaseImpl extends BaseUseCase implements MakePurchaseUseCase {

    public MakePurchaseUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void postImage(String filePath, String documentNumber) {
        // The path is wrapped without checking that the file exists, so a bad path is not detected
        // at this point.
        TypedFile file = new TypedFile("multipart/form-data", new File(filePath));

        RestClient.getInstance().getRestApi().postImage(file, documentNumber,
                new CallbackResponse<PurchasePhotoResponse>(mBus) {
                    @Override
                    public void success(PurchasePhotoResponse baseResponse, Response response) {
                        mBus.post(baseResponse);
                    }
                });
    }

    @Override
    public void postImageWithToken(String filePath, String documentNumber, String token) {
        // File handling is the same as in postImage; the token is forwarded untouched as a
        // separate argument.
        TypedFile file = new TypedFile("multipart/form-data", new File(filePath));

        RestClient.getInstance().getRestApi().postImageWithToken(
                file,
                documentNumber,
                token,
                new CallbackResponse<PurchasePhotoResponse>(mBus) {
                    @Override
                    public void success(PurchasePhotoResponse baseResponse, Response response) {
                        mBus.post(baseResponse);
                    }
                });
    }

    @Override
    public void postPurchase(PurchaseRequest purchaseRequest) {
        // The request is sent as given; no field is checked or filled in here.
        RestClient.getInstance().getRestApi().postPurchase(purchaseRequest,
                new CallbackResponse<BaseResponse>(mBus) {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        mBus.post(baseResponse);
                    }
                });
    }

}
