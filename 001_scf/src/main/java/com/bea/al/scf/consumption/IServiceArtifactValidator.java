package com.bea.al.scf.consumption;

import org.eclipse.core.runtime.IStatus;

/**
 * Optional interface applied to filters used in
 * ServiceConsumptionAction. Implementers of this interface
 * will have an opportunity to validate consumer specified UI control
 * entries before they will be available to the consumer.
 * If an error status is returned, then the consumer will not be allowed
 * to continue with the service consumption.
 */
public interface IServiceArtifactValidator {
    /**
     * Allow the filter implementer to check on the validity of a
     * UI control entry before it is made available to the consumer.
     * If an error status is returned, then the consumer will not be allowed
     * to continue with the service consumption.
     * @param artifact this is the UI control entry that is to be validated.
     * @return status of the validation. if error, then consumer is not allowed to continue.
     */
    public IStatus validate(Object artifact);
}
