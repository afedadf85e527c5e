/*
 * Replacement for the ksoap2-android library, which no registry here serves: only the members that
 * WebServiceCallLive calls, doing the real SOAP 1.1 work (write the envelope, post it, read the value).
 */
package org.ksoap2.serialization;

/** A simple value read from a response; toString gives the value itself. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
