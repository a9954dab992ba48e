/*
 * Checked exception that UddiRegistryFilter.addRegistry throws when validation is requested and
 * the trial connect and disconnect against the UDDI security URL fails.
 */
package com.bea.al.scf.uddi.resources;

public final class InvalidUDDISecurityURLException extends Exception {

    private static final long serialVersionUID = -7358102590327595117L;

    public InvalidUDDISecurityURLException() {
    }

    public InvalidUDDISecurityURLException(String message) {
        super(message);
    }

    public InvalidUDDISecurityURLException(Throwable cause) {
        super(cause);
    }

    public InvalidUDDISecurityURLException(String message, Throwable cause) {
        super(message, cause);
    }
}
