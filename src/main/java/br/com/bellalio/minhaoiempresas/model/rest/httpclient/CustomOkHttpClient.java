/*
 * Configures an OkHttpClient with 30-second read and connect timeouts and a TLS socket factory
 * whose only trust manager is a MyTrustManager built from the certificate in the raw resource
 * current_prod. Certificate or context errors during setup are printed and swallowed, so
 * construction still completes but without the custom socket factory.
 */
package br.com.bellalio.minhaoiempresas.model.rest.httpclient;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.rest.security.MyTrustManager;

import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class CustomOkHttpClient extends OkHttpClient {

    public CustomOkHttpClient(Context context) {
        super();
        setReadTimeout(30, TimeUnit.SECONDS);
        setConnectTimeout(30, TimeUnit.SECONDS);
        try {
            setSslSocketFactory(getCustomSslSocket(context));
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    private SSLSocketFactory getCustomSslSocket(Context context) throws CertificateException,
            NoSuchAlgorithmException, KeyManagementException {

        // The stream is closed in the finally block whether or not the certificate parses, and a
        // failure to close is only printed.
        InputStream caInput = context.getResources().openRawResource(R.raw.current_prod);
        MyTrustManager myTrustManager;
        try {
            myTrustManager = new MyTrustManager(caInput);
        } finally {
            try {
                caInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Create an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and null randomness lets the
        // platform pick its default source.
        sslContext.init(null, new TrustManager[]{myTrustManager}, null);

        return sslContext.getSocketFactory();
    }
}
