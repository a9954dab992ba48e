/*
 * Labels Ref elements for a JFace viewer with text only, since getImage always returns null.
 * Project and folder refs show their local name, and so does every ref when the extension is
 * hidden. Other refs show the file name of the resource that the metadata service resolves in the
 * current container. If that lookup fails, the label is the local name plus the type's default
 * extension, or just the local name when the type is unknown.
 */
package com.bea.al.scf.consumption;

import com.bea.alsb.core.AlsbCore;
import com.bea.alsb.core.containers.IContainer;
import com.bea.alsb.core.resources.IResourceMetadataService;
import com.bea.alsb.core.resources.IResourceType;
import com.bea.alsb.core.resources.IResourceTypeCatalog;
import com.bea.wli.config.Ref;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class RefLabelProvider extends LabelProvider {

	public RefLabelProvider(IContainer c) {
		_container = c;
	}

	public void setContainer(IContainer c) {
		_container = c;
	}

	public void hideExtension(boolean b) {
		_hideExtension = b;
	}

	public Image getImage(Object element) {
		return null;
	}

	public String getText(Object element) {
		// Any element that is not a Ref throws ClassCastException here.
		Ref r = (Ref) element;
		if (r.isProjectRef() || r.isFolderRef())
			return r.getLocalName();
		if (_hideExtension)
			return r.getLocalName();
		try {
			// Any Throwable, including a failed cast to IFile, drops to the catalog-based
			// fallback.
			IFile f = (IFile) _resService.getResource(r, _container);
			return f.getName();
		} catch (Throwable e) {
			// Fall back to the local name plus the type's default extension
			IResourceType refType = _catalog.getResourceType(r.getTypeId());
			if (refType == null)
				return r.getLocalName();
			return r.getLocalName() + '.' + refType.getDefaultExtension();
		}
	}

	public void dispose() {
		// The workbench provider created by this class is disposed along with it.
		_defaultProvider.dispose();
		super.dispose();
	}

	protected WorkbenchLabelProvider _defaultProvider = new WorkbenchLabelProvider();

	protected IResourceTypeCatalog _catalog = AlsbCore.getResourceTypeCatalog();
	protected IResourceMetadataService _resService = AlsbCore
			.getResourceMetadataService();

	protected IContainer _container;

	protected boolean _hideExtension;
}
