package com.bea.al.scf.consumption;

import com.bea.al.scf.report.StatusReport;

import java.io.File;
import java.util.List;

public interface IConsumptionReport
{
  /**
   * Gets the full path to the first consumed artifact.
   * 
   * @return the full path to the first consumed artifact
   */
  public abstract File getConsumedArtifact();

  /**
   * Gets the full paths to the other consumed artifacts.
   * 
   * @return the full paths to the other consumed artifacts
   */
  public abstract List<File> getRelatedConsumedArtifacts();

  /**
   * Null when the consumption did not produce an itemised status report.
   */
  public abstract StatusReport getStatusReport();

  /**
   * Throwable that stopped the consumption, or null when none was recorded.
   */
  public abstract Throwable getThrown();

  /**
   * Returns true if this report consists of at least one error item.
   * 
   * @return true if this report consists of at least one error item
   */
  public abstract boolean hasErrors();

  /**
   * Gets a unique id identifying the consumed service.
   * 
   * The structure and meaning of this id is not defined and depends on which extension of IServiceResource was used to consume the service artifact.
   * 
   * @return a unique id identifying the consumed service
   */
  public abstract String getId();

  /**
   * Gets the name of the consumed artifact.
   * 
   * This name should be descriptive of the consumed artifact. For example, it could be the wsdl:service name.
   * 
   * @return the name of the consumed artifact
   */
  public abstract String getName();

  /**
   * Gets the description of the consumed artifact.
   * 
   * The description created from the service artifact.
   * 
   * @return the description of the consumed artifact 
   */
  public abstract String getDescription();

}
