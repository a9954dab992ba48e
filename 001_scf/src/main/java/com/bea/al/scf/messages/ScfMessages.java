/*
 * Holds the plug-in's user-visible text as public static String fields that Eclipse's NLS fills
 * from a properties bundle when the class loads. Callers read a field directly, as
 * NavigateToServiceActionProvider does for its menu label and tooltip, with no lookup method in
 * between. Each field name is the key looked up in the bundle, so renaming a field without its
 * key, or a key without its field, breaks the pairing.
 */
package com.bea.al.scf.messages;

import org.eclipse.osgi.util.NLS;

public class ScfMessages extends NLS
{
  /**
   * Base name resolved on the class path, so NLS reads ScfMessages.properties in this package and
   * picks locale variants such as ScfMessages_de.properties when they exist.
   */
  private static final String BUNDLE_NAME = "com.bea.al.scf.messages.ScfMessages"; //$NON-NLS-1$

  /**
   * Static initialization of the bundle
   */
  static
  {
    // Runs once, when the class is first used, and assigns every field whose name matches a key.
    // The fields below carry no initializers and must not get any: static initializers run in
    // textual order, so an initializer on a later field would overwrite the text loaded here.
    NLS.initializeMessages(BUNDLE_NAME, ScfMessages.class);
  }

  /**
   * Keys are matched character for character, so each field name must keep exactly the spelling
   * used in the properties file.
   */
  public static String ConsumptionReport_details_title;
  public static String ConsumptionReport_message_artifact_folder;
  public static String ConsumptionReport_message_status_summary;
  public static String ConsumptionReport_message_status_summary_error;
  public static String ConsumptionReport_message_number_consumed;
  public static String ConsumptionReport_consumed_artifact;
  public static String ConsumptionReport_consumed_related_artifact;

  public static String ServiceConsumptionDialog_title;
  public static String ServiceConsumptionDialog_artifact_folder;
  public static String ServiceConsumptionDialog_artifact_folder_description;
  public static String ServiceConsumptionDialog_service_resource;
  public static String ServiceConsumptionDialog_browse;
  public static String ServiceConsumptionDialog_overwrite;
  public static String ServiceConsumptionDialog_folder_empty;
  public static String ServiceConsumptionDialog_service_resource_empty;
  public static String ServiceConsumptionDialog_invalid_folder;

  public static String ServiceConsumptionDialog_inserting_artifacts;
  public static String ServiceConsumptionDialog_error;
  public static String ServiceConsumptionDialog_warning;

  public static String UrlDownloadUtil_consume_error;
  public static String UrlDownloadUtil_service_consumption_error;
  public static String UrlDownloadUtil_service_consumption_interupted;
  public static String UrlDownloadUtil_error_dialog_title;
  public static String UrlDownloadUtil_error_dialog_details;
  public static String UrlDownloadUtil_error_dialog_consumption_errors;
  public static String UrlDownloadUtil_error_dialog_file_update_errors;
  public static String UrlDownloadUtil_error_bad_uri;

  /**
   * NavigateToServiceActionProvider.fillContextMenu reads these two as the navigate action's text
   * and tooltip.
   */
  public static String NavigateToServiceActionProvider_navigate_to_service;
  public static String NavigateToServiceActionProvider_navigate_to_service_tooltip;

  public static String AlerServiceResource_label;
  public static String AlerServiceResource_note;
  public static String AlerServiceResource_asset_empty;
  public static String AlerServiceResource_asset_invalid;

  public static String FileSystemServiceResource_wsdl_location;
  public static String FileSystemServiceResource_wsdl_note;
  public static String FileSystemServiceResource_wsdl_error;

  public static String UriServiceResource_uri;
  public static String UriServiceResource_note;
  public static String UriServiceResource_uri_empty;
  public static String UriServiceResource_uri_error;

  public static String WorkspaceNavigationInfo_no_project;
  public static String WorkspaceNavigationInfo_no_source;
  public static String WorkspaceNavigationInfo_no_file;

  /**
   * The WorkspaceServiceResoruce prefix is part of each key and must stay as written to keep
   * matching the bundle.
   */
  public static String WorkspaceServiceResoruce_sam_project;
  public static String WorkspaceServiceResoruce_generic_wsdl;
  public static String WorkspaceServiceResoruce_services;
  public static String WorkspaceServiceResoruce_product_type;
  public static String WorkspaceServiceResoruce_note;
  public static String WorkspaceServiceResoruce_note_wsdl;
  public static String WorkspaceServiceResoruce_same_project;
  public static String WorkspaceServiceResoruce_no_nav;
  public static String WorkspaceServiceResoruce_no_product;
  public static String WorkspaceServiceResoruce_no_service;
  public static String WorkspaceServiceResoruce_no_wsdl;





  public static String FileUtils_args_content_empty_null;
  public static String FileUtils_args_target_file_null;
  public static String FileUtils_files_io_read_cannot_read;
  public static String FileUtils_files_io_write_input_empty;
  public static String FileUtils_files_io_write_cannot_overwrite;
  public static String FileUtils_files_io_write_cannot_makedir;
  public static String FileUtils_files_io_write_cannot_create;
  public static String FileUtils_files_io_write_cannot_write;
  public static String FileUtils_files_compare_source_mismatch;
  public static String FileUtils_files_compare_target_mismatch;
  public static String FileUtils_files_url_connection_error;
  public static String FileUtils_files_url_bad_http_connection;
  public static String FileUtils_files_url_read_error;

  public static String ObjectUtil_args_hashcode_args_null;
}
