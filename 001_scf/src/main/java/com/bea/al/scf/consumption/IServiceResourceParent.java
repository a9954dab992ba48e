package com.bea.al.scf.consumption;

/**
 * Callback given to each service resource so it can update its hosting chooser and report problems
 * to the user.
 */
public interface IServiceResourceParent
{
    /**
     * Allow the resource to update the value of wsdl context selected.
     * This should be called any time that the root wsdl is updated.
     * @param isSelected if a root wsdl has been given
     */
    public void setWsdlContextSelected(boolean isSelected);
    
    /**
     * Allow the service resource to show a warning in the case of any error conditions
     * not deemed exceptions.
     * @param e the exception to show
     */
    public void showWarningDialog(Exception e);
    
    /**
     * Allow the service resource to show an error in the case that there was an exception
     * that caused the operation to fail.
     * @param e the exception to show
     */
    public void showErrorDialog(Exception e);
}
