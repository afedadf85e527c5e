/*
 * Replacement for the ksoap2-android library, which no registry here serves: only the members that
 * WebServiceCallLive calls, doing the real SOAP 1.1 work (write the envelope, post it, read the value).
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
