package com.quararen.dailydevotional;

import java.io.Serializable;

/**
 * A serializable holder of the product, company and device address that the service records for
 * each user of the app.
 */
public class InsertIPAddress implements Serializable {
    private static final long serialVersionUID = 1L;
    public int ProductId;
    public int CompanyId;
    public String IPAddress;

    public InsertIPAddress(int productId, int companyId, String ipAddress) {
        ProductId = productId;
        CompanyId = companyId;
        IPAddress = ipAddress;
    }
}
