package com.prinonex.product;

import java.util.MissingResourceException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.NbBundle;

/**
 * Knows which product is running. The product follows the branding: the key currentVersion of
 * the bundle org.netbeans.core.startup.Bundle (for example "GEOSmart 3.2") names it.
 */
public class ProductInfoRegistry {

    private static final Logger LOG = Logger.getLogger(ProductInfoRegistry.class.getName());
    private static final String DEFAULT_PRODUCT = "GEOSmart";
    private static final String[] KNOWN_PRODUCTS = {"GEOSmart", "PetraView", "GEOGlass", "iperf"};

    private static ProductInfoRegistry instance;

    private String currentProductName;

    private ProductInfoRegistry() {
    }

    public static synchronized ProductInfoRegistry getInstance() {
        if (instance == null) {
            instance = new ProductInfoRegistry();
        }
        return instance;
    }

    /** Determines the running product from the branding's currentVersion. */
    public synchronized void init() {
        String version = null;
        try {
            version = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion");
        } catch (MissingResourceException ex) {
            LOG.log(Level.FINE, "No currentVersion in the branding", ex);
        }
        currentProductName = _productOf(version);
    }

    /** True when the running product is the named one (any case). */
    public boolean isCurrentProduct(String productName) {
        return productName != null && productName.trim().equalsIgnoreCase(getCurrentProductName());
    }

    /** The name of the running product, e.g. "GEOSmart". */
    public synchronized String getCurrentProductName() {
        if (currentProductName == null) {
            init();
        }
        return currentProductName;
    }

    private static String _productOf(String version) {
        if (version == null || version.trim().isEmpty()) {
            return DEFAULT_PRODUCT;
        }
        String lower = version.toLowerCase();
        for (String product : KNOWN_PRODUCTS) {
            if (lower.contains(product.toLowerCase())) {
                return product;
            }
        }
        // an unknown branding names its product with its first word
        return version.trim().split("\\s+")[0];
    }
}
