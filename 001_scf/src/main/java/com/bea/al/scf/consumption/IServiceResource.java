package com.bea.al.scf.consumption;

import com.bea.al.scf.navigation.INavigationInfo;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;

/**
 * Implementers will be able to set their valid parent service chooser.
 * This interface is to be implemented in order to be contributed through 
 * the resource consumption extension point for use through the 
 * ServiceConsumptionAction.
 * 
 * @see com.bea.al.scf.consumption.ServiceConsumptionAction
 */
public interface IServiceResource
{
    /**
     * An implemented service resource will have to set its
     * service chooser parent here.
     */
    public void setServiceChooserParent(IServiceResourceParent parent);
    
    /**
     * An implemented service resource will have to provide
     * a control here for the resource choosing required.
     * @param parent the service chooser dialog area composite
     * @param filter the filter applied to the resource if any.
     * @return control added
     */
    public Composite createComposite(Composite parent, IFilter filter);
    
    /**
     * Signal to the resource that it now needs to perform
     * validation. It is now expected that any data entered
     * by the consumer is ready to be verified.
     * 
     * @return status of validation. If there is an error status
     * then the consumer will not be allowed to continue.
     */
    public IStatus validate();
    
    /**
     * Insert the artifacts for this service into the provided folder.
     * It is expected that any inserted artifacts will be within their
     * own folder or in a reasonable directory structure.
     * Avoid inserting extraneous artifacts.
     * @param artifactFolder the location within which the wsdl definitions
     *          will be inserted.
     * @return the url which can be used to access this newly inserted service.
     * @throws ServiceResourceException an exception encapsulating errors
     *         encountered throughout the service consumption.
     */
    public IUrlResourceInfo insertArtifactsInto(IContainer artifactFolder) throws ServiceResourceException;
    
    /**
     * Any UI interfaces including the wizard presenting the interfaces
     * should have already been shutdown at this point. Flush any changes the
     * consumer might have set in the consumption wizard. This is the last
     * call before the artifacts for this service will be inserted.
     * 
     * @return navigation info for consumer
     */
    public INavigationInfo persistNavigationInfo() throws ServiceResourceException;
    
    /**
     * Gets a unique id identifying the consumed service.
     * 
     * This id must be unique among all other service resources. Each service 
     * resource should have its own unique id.
     * 
     * The structure and meaning of this id is not otherwise defined and may 
     * depend on which service consumption implementation is used.
     * 
     * @return a unique id identifying the consumed service
     */
    public String getId();
    
    /**
     * Gets the name of the consumed artifact.
     * 
     * This name should be descriptive of the consumed artifact. For example, 
     * it could be the wsdl:service name.
     * 
     * @return the name of the consumed artifact
     */
    public String getName();
    
    /**
     * Gets the description of the consumed artifact.
     * 
     * The description created from the service artifact.
     * 
     * @return the description of the consumed artifact 
     */
    public String getDescription();
}
