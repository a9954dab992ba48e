/*
 * Checked exception that UddiRegistryFilter.addRegistry throws when validation is requested and
 * connecting to the given UDDI inquiry URL fails.
 */
package com.bea.al.scf.uddi.resources;

public final class InvalidUDDIInquiryURLException extends Exception {

    /**
     * Fixed serialization id for this Exception subclass.
     */
    private static final long serialVersionUID = -6400609401298485982L;

    public InvalidUDDIInquiryURLException() {
    }

    public InvalidUDDIInquiryURLException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidUDDIInquiryURLException(Throwable cause) {
        super(cause);
    }

    public InvalidUDDIInquiryURLException(String message) {
        super(message);
    }
}
