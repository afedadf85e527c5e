/*
 * Calls WebServiceCallLive's InsertData against the local service. One call reads the latest
 * version back into a private field, and another is checked through the registration list that the
 * service records.
 */
package com.quararen.dailydevotional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SoapTest extends AppRun {

    @Test
    public void insertDataPostsTheEnvelopeAndReadsTheResponseValue() throws Exception {
        Main2Activity main = startApp();
        WebServiceCallLive call = new WebServiceCallLive("CheckLatestVersion", "1.0", main, null);
        call.InsertData();
        assertEquals("1.1", ReflectionHelpers.getField(call, "strLatestVersion"));

        new WebServiceCallLive("InsertIPAddress", "10.9.8.7", main, null).InsertData();
        // The list is passed as the failure message, so a mismatch shows every line that was
        // recorded.
        assertTrue(service.registrations.toString(), service.registrations.contains("AppName= IPAddress=10.9.8.7"));
    }
}
