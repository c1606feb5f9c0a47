/*
 * Stand-in for the product's licence server, the outside service the licence checks ask. The
 * real server cannot be had; this stand-in always refuses: it grants no user licence and no
 * module licence, and makes no key. It makes no network call.
 */
package com.prinonex.licenseserver;

/**
 * Answers licence requests. Every request is refused.
 */
public final class LicenseServer {

    private static final LicenseServer DEFAULT = new LicenseServer();

    private LicenseServer() {
    }

    public static LicenseServer getDefault() {
        return DEFAULT;
    }

    /**
     * Asks for the licence of the user for the product on the machine described by hostInfo
     * (host name, address, hardware address). Always refused.
     */
    public Reply requestUserLicense(String product, String userId, String[] hostInfo) {
        return new Reply(false, "The licence server refused the licence for user \""
                + (userId == null ? "" : userId) + "\".");
    }

    /** Asks whether the user's licence covers the module. Always refused. */
    public Reply requestModuleLicense(String product, String userId, String module) {
        return new Reply(false, "The licence server refused the module \"" + module + "\".");
    }

    /** The server's answer: whether the licence is granted, and its message. */
    public static final class Reply {

        private final boolean granted;
        private final String message;

        Reply(boolean granted, String message) {
            this.granted = granted;
            this.message = message;
        }

        public boolean isGranted() {
            return granted;
        }

        public String getMessage() {
            return message;
        }
    }
}
