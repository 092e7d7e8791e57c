/*
 * Turns Retrofit failures into typed NetworkErrorException events posted on an Otto Bus instead of
 * thrown; subclasses supply success. failure first splits on the error kind. For HTTP errors it
 * tries to read the body as BaseResponse and picks the exception from the status code, so
 * subscribers registered for a given exception class receive the server's code, title, message and
 * target. Network errors post NetworkUnavailable, and any other kind posts an
 * UnexpectedErrorException with no body.
 */
package br.com.bellalio.minhaoiempresas.model.rest.calback;

import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkErrorException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;

import com.squareup.otto.Bus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public abstract class CallbackResponse<T> implements Callback<T> {

    private Bus mBus;

    public CallbackResponse(Bus bus) {
        this.mBus = bus;
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            mBus.post(new NetworkUnavailable());
        } else if (error.getKind() == RetrofitError.Kind.HTTP) {

            Response response = error.getResponse();
            NetworkErrorException exception;
            BaseResponse baseResponse;
            try {
                // If the body can't be converted, the catch still maps 401 and 403 by status, but
                // with no-argument exceptions, so their code, title, message and target stay null;
                // every other status falls to UnexpectedErrorException.
                baseResponse = (BaseResponse) error.getBodyAs(BaseResponse.class);
            } catch (RuntimeException e) {
                // JSON mal formado na api
                if (response != null) {
                    if (response.getStatus() == 401) {
                        mBus.post(new UnauthorizedException());
                        return;
                    } else if (response.getStatus() == 403) {
                        mBus.post(new ForbiddenException());
                        return;
                    }
                }

                mBus.post(new UnexpectedErrorException());
                return;
            }

            // Example: a 404 whose body parses posts a NotFoundException holding that body, while
            // a 500 or 409 reaches default and posts an UnexpectedErrorException carrying the
            // body's fields.
            switch (response.getStatus()) {
                case 400:
                    exception = new BadRequestException(baseResponse);
                    break;
                case 401:
                    exception = new UnauthorizedException(baseResponse);
                    break;
                case 403:
                    // A 403 carrying X-MIP-VC-UPDATE-URL is posted as AppVersionBlockedException
                    // with that header value instead of ForbiddenException; the name match is
                    // case-insensitive.
                    boolean isAppVersionBlocked = false;
                    if (response != null) {
                        List<Header> headers = response.getHeaders();
                        if (headers != null) {
                            // The loop stops at the first matching header, so if several are
                            // present the first one's value becomes the update URL.
                            for (Header header : headers) {
                                if ("X-MIP-VC-UPDATE-URL".equalsIgnoreCase(header.getName())) {
                                    exception = new AppVersionBlockedException(header.getValue());
                                    mBus.post(exception);
                                    isAppVersionBlocked = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Returning here keeps the final post from sending a second event for the same
                    // failure.
                    if (isAppVersionBlocked) {
                        return;
                    }

                    exception = new ForbiddenException(baseResponse);
                    break;
                case 404:
                    exception = new NotFoundException(baseResponse);
                    break;
                default:
                    exception = new UnexpectedErrorException(baseResponse);
            }

            mBus.post(exception);
        } else {
            mBus.post(new UnexpectedErrorException());
        }
    }

}
