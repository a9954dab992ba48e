/*
 * Collects the outcome of consuming one service: its id, name and description, the artifact
 * folder, the primary and related consumed files, an optional status report and any thrown error.
 * The details methods turn this state into text for a dialog. When a status report is set, it
 * replaces the file fields for both the count and the details listing. The error summary is chosen
 * when there is a thrown error or when the status report has errors. Set the artifact folder
 * before calling getDetailsMessage, because that method dereferences it without a null check.
 */
package com.bea.al.scf.consumption;

import com.bea.al.scf.messages.ScfMessages;
import com.bea.al.scf.report.ReportUtil;
import com.bea.al.scf.report.StatusReport;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.resources.IContainer;

public class ConsumptionReport implements IConsumptionReport
{
	public ConsumptionReport(IServiceResource serviceResource, IContainer artifactFolder)
	{
		// The resource's values are copied once, at construction, so later changes to the resource
		// do not appear in this report.
		this(serviceResource.getId(), serviceResource.getName(), serviceResource.getDescription(), artifactFolder);
	}
	
	public ConsumptionReport(String id, String name, String description, IContainer artifactFolder)
	{
		setId(id);
		setName(name);
		setDescription(description);
		setArtifactFolder(artifactFolder);		
	}
	
	public void setConsumpedArtifact(File file)
	{
		_file = file;
	}
	
	/* (non-Javadoc)
	 * @see com.bea.al.scf.consumption.IConsumptionReport#getConsumedArtifact()
	 */
	public File getConsumedArtifact()
	{
		return _file;
	}
	
	public void setRelatedConsumedArtifacts(List<File> files)
	{
		_files = files;
	}
	
	/* (non-Javadoc)
	 * @see com.bea.al.scf.consumption.IConsumptionReport#getRelatedConsumedArtifacts()
	 */
	public List<File> getRelatedConsumedArtifacts()
	{
		return _files;
	}
	
	public void setArtifactFolder(IContainer container)
	{
		_artifactFolder = container;
	}
	
	public IContainer getArtifactFolder()
	{
		return _artifactFolder;
	}
	
	
	/* (non-Javadoc)
	 * @see com.bea.al.scf.consumption.IConsumptionReport#getId()
	 */
	public String getId() {
		return _id;
	}
	
	public void setId(String id) {
		_id = id;
	}
	
	/* (non-Javadoc)
	 * @see com.bea.al.scf.consumption.IConsumptionReport#getName()
	 */
	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	/* (non-Javadoc)
	 * @see com.bea.al.scf.consumption.IConsumptionReport#getDescription()
	 */
	public String getDescription() {
		return _description;
	}
	
	public void setDescription(String description) {
		_description = description;
	}
	
	public String getDetailsTitle()
	{
		return ScfMessages.ConsumptionReport_details_title;
	}
	
	public String getDetailsMessage() {
		StringBuffer sb = new StringBuffer();
		// The folder path comes first in the message. A null artifact folder throws
		// NullPointerException here.
		sb.append(MessageFormat.format(ScfMessages.ConsumptionReport_message_artifact_folder, _artifactFolder.getFullPath().toString())).append("\n\n"); //$NON-NLS-1$
		// When there are errors, only the error summary is written and the consumed count is left
		// out.
		if(hasErrors()) {
			sb.append(MessageFormat.format(ScfMessages.ConsumptionReport_message_status_summary_error, getName())).append("\n\n"); //$NON-NLS-1$
		} else {
			sb.append(MessageFormat.format(ScfMessages.ConsumptionReport_message_status_summary, getName())).append("\n\n"); //$NON-NLS-1$
			sb.append(MessageFormat.format(ScfMessages.ConsumptionReport_message_number_consumed, getConsumedCount())).append("\n\n\n"); //$NON-NLS-1$
		}
		return sb.toString();
	}
	
	private int getConsumedCount() {
		// A status report, when present, defines the count as its number of items, whatever files
		// were set.
		if(_statusReport != null) {
			return _statusReport.getItems().size();
		}
		// Without a status report, the count is the primary file plus the related files. For
		// example, one primary file and two related files give 1 + 2 = 3, and no files at all give
		// 0.
		int i = _file == null? 0 : 1;
		if (_files != null) i += _files.size();
		return i;
	}
	
	public String getDetailsReport()
	{
		// Status report items replace the file listing entirely.
		if(_statusReport != null) {
			return ReportUtil.getDetailsReport(_statusReport.getItems());
		}
		StringBuffer sb = new StringBuffer();
		// Each file that is present gets its own entry, followed by a blank line. With no files,
		// the result is an empty string.
		if (_file != null) {
			sb.append(MessageFormat.format(ScfMessages.ConsumptionReport_consumed_artifact, _file.getAbsolutePath())).append("\n\n"); //$NON-NLS-1$
		}
		if (_files != null) {
			for (File relatedFile : _files) {
				sb.append(MessageFormat.format(ScfMessages.ConsumptionReport_consumed_related_artifact, relatedFile.getAbsolutePath())).append("\n\n"); //$NON-NLS-1$
			}
		}
        return sb.toString();
	}
	
	public String getFullDetailsReport()
    {
      if(_statusReport != null) {
        return ReportUtil.getFullDetailsReport(_statusReport.getItems());
      }
      // Without a status report there is no full details text, and callers receive null.
      return null;
    }
	
	public StatusReport getStatusReport() {
		return _statusReport;
	}
	
	public void setStatusReport(StatusReport statusReport) {
		_statusReport = statusReport;
	}

	public boolean hasErrors() {
		// A recorded throwable counts as an error even when the status report reports none.
		if(_thrown != null) {
			return true;
		}
		if(_statusReport != null) {
			return _statusReport.hasErrors();
		}
		return false;
	}
	
	public Throwable getThrown()
	{
		return _thrown;
	}
	
	public void setThrown(Throwable thrown)
	{
	  _thrown = thrown;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		if(_id != null) {
			sb.append("Service id: " + _id); //$NON-NLS-1$
			sb.append("\n"); //$NON-NLS-1$
		}
		if(_name != null) {
			sb.append("Service name: " + _name); //$NON-NLS-1$
			sb.append("\n"); //$NON-NLS-1$
		}
		if(_description != null) {
			sb.append("Service description: " + _description); //$NON-NLS-1$
			sb.append("\n"); //$NON-NLS-1$
		}
		if(_file != null) {
			sb.append("Consumed artifact: " + _file.getAbsolutePath()); //$NON-NLS-1$
			sb.append("\n"); //$NON-NLS-1$
		} else {
			sb.append("No artifacts were consumed."); //$NON-NLS-1$
		}
		if (_files != null) {
			for (File relatedFile : _files) {
				sb.append("    " + relatedFile.getAbsolutePath()); //$NON-NLS-1$
				sb.append("\n"); //$NON-NLS-1$
            }
		}
		return sb.toString();
	}
	
	private File _file;
	private List<File> _files;
	private IContainer _artifactFolder;
	private StatusReport _statusReport;
	private Throwable _thrown;
	private String _id;
	private String _name;
	private String _description;
}
