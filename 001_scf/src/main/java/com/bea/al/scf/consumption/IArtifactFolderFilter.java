package com.bea.al.scf.consumption;

import org.eclipse.ui.dialogs.ISelectionValidator;

/**
 * Artifact folder filter that supplies the validator used to vet folders picked as the source of
 * consumed artifacts.
 */
public interface IArtifactFolderFilter extends IFilter
{
  /**
   * Returns an ISelectionValidator responsible for validating that a selected folder is a valid folder source for a consumed artifact.
   * 
   * @return a selection validator that validates whether a selected folder is a valid artifact folder
   */
  public abstract ISelectionValidator getFolderSelectionValidator();
}
