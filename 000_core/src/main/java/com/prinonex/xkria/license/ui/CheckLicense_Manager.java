package com.prinonex.xkria.license.ui;

import com.prinonex.authenticatior.Authenticator;
import com.prinonex.common.ui.util.PrinonexHomeDataUtilities;
import com.prinonex.licenseserver.LicenseServer;
import com.prinonex.product.ProductInfoRegistry;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks licences with the licence server: the user's licence for the running product on this
 * machine, and the licence of single modules.
 */
public class CheckLicense_Manager {

    private static final Logger LOG = Logger.getLogger(CheckLicense_Manager.class.getName());
    private static CheckLicense_Manager instance;

    private String lastMessage;

    private CheckLicense_Manager() {
    }

    public static synchronized CheckLicense_Manager getInstance() {
        if (instance == null) {
            instance = new CheckLicense_Manager();
        }
        return instance;
    }

    /** True when the licence server grants the user a licence for the product on this machine. */
    public boolean checkLicense(String userId) {
        if (userId == null || userId.trim().isEmpty()) {
            lastMessage = "No user id was given.";
            return false;
        }
        String[] hostInfo = null;
        try {
            hostInfo = Authenticator.getLocalHostInfo();
        } catch (UnknownHostException | SocketException ex) {
            LOG.log(Level.WARNING, "Host information not available", ex);
        }
        LicenseServer.Reply reply = LicenseServer.getDefault().requestUserLicense(
                ProductInfoRegistry.getInstance().getCurrentProductName(), userId.trim(), hostInfo);
        lastMessage = reply.getMessage();
        if (!reply.isGranted()) {
            LOG.log(Level.INFO, "Licence refused: {0}", reply.getMessage());
        }
        return reply.isGranted();
    }

    /** Checks the licence of the stored user id. */
    public void checkLicense() {
        checkLicense(PrinonexHomeDataUtilities.getProperty(PrinonexHomeDataUtilities.GEOSmart_USER_ID));
    }

    /** True when the licence server grants the stored user the module (e.g. "Reporting"). */
    public boolean checkModuleLicence(String module) {
        String userId = PrinonexHomeDataUtilities.getProperty(PrinonexHomeDataUtilities.GEOSmart_USER_ID);
        if (userId == null || userId.trim().isEmpty()) {
            return false;
        }
        LicenseServer.Reply reply = LicenseServer.getDefault().requestModuleLicense(
                ProductInfoRegistry.getInstance().getCurrentProductName(), userId.trim(), module);
        return reply.isGranted();
    }

    /** The message of the licence server's last answer to checkLicense. */
    String getLastMessage() {
        return lastMessage;
    }
}
