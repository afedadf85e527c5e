/*
 * Bundles a product id, company id and version string into a serializable value, set through the
 * constructor and kept in public fields.
 */
package com.quararen.dailydevotional;

import java.io.Serializable;

public class CheckLatestVersion implements Serializable {
    private static final long serialVersionUID = 1L;
    public int ProductId;
    public int CompanyId;
    public String Version;

    public CheckLatestVersion(int productId, int companyId, String version) {
        ProductId = productId;
        CompanyId = companyId;
        Version = version;
    }
}
