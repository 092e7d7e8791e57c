/*
 * Checks a server's certificate against one X.509 certificate read from a stream at construction;
 * a stream that holds no certificate makes the constructor throw CertificateException.
 */
package br.com.bellalio.minhaoiempresas.model.rest.security;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class MyTrustManager implements X509TrustManager {

    private X509Certificate certificate;

    public MyTrustManager(InputStream caInput) throws CertificateException {
        CertificateFactory certificateFactory;

        certificateFactory = CertificateFactory.getInstance("X.509");
        this.certificate = (X509Certificate) certificateFactory.generateCertificate(caInput);
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    /**
     * Only chain[0] is checked: it must name the loaded certificate as its issuer, carry a
     * signature that the loaded public key verifies, and be within its validity dates now, and any
     * failure becomes the same CertificateException. A leaf signed through an intermediate
     * certificate has a different issuer name and is rejected.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        boolean verified = true;
        if (chain[0].getIssuerDN().equals(certificate.getSubjectDN())) {
            try {
                chain[0].verify(certificate.getPublicKey());
                chain[0].checkValidity();
            } catch (Exception e) {
                verified = false;
            }
        } else
            verified = false;

        if (!verified)
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
    }

    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
