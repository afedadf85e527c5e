package com.quararen.dailydevotional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SoapTest extends AppRun {

    @Test
    public void insertDataPostsTheEnvelopeAndReadsTheResponseValue() throws Exception {
        WebServiceCallLive call = new WebServiceCallLive("CheckLatestVersion", "1.0", startApp(), null);
        call.InsertData();
        assertEquals("1.1", ReflectionHelpers.getField(call, "strLatestVersion"));
    }
}
