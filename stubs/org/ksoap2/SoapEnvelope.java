/*
 * Replacement for the ksoap2-android library, which no registry here serves: only the members that
 * WebServiceCallLive calls, doing the real SOAP 1.1 work (write the envelope, post it, read the value).
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Every envelope here is written as SOAP 1.1, whatever the version given. */
    public SoapEnvelope(int version) {
    }
}
