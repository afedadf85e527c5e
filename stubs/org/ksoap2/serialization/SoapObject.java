/*
 * Replacement for the ksoap2-android library, which no registry here serves: only the members that
 * WebServiceCallLive calls, doing the real SOAP 1.1 work (write the envelope, post it, read the value).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A method call: its name in its namespace and its named arguments, in order. */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }
}
