/*
 * Replacement for the ksoap2-android library, which no registry here serves: only the members that
 * WebServiceCallLive calls, doing the real SOAP 1.1 work (write the envelope, post it, read the value).
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Every value is written as its text, whatever its type. */
    public void setType(Object type) {
    }
}
