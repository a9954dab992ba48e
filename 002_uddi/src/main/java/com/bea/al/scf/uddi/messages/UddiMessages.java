/*
 * Holds the localized UI text for the UDDI browser pane, the new-connection dialog and the UDDI
 * service resource as public static String fields. Eclipse NLS fills the fields once, when the
 * class is first initialized, from the properties bundle named below. It matches each key to the
 * field of the same name, so callers just read a field such as UddiServiceResource_label.
 */
package com.bea.al.scf.uddi.messages;

import org.eclipse.osgi.util.NLS;

public class UddiMessages extends NLS {

    /**
     * Fully qualified base name of the properties bundle; it must stay in step with the bundle
     * file's package and name, or NLS cannot find the text.
     */
    private static final String BUNDLE_NAME = "com.bea.al.scf.uddi.messages.UddiMessages";

    static {
        // Runs before any field can be read, so the fields are populated on first use; renaming a
        // field here needs the same change to its key in the bundle.
        NLS.initializeMessages(BUNDLE_NAME, UddiMessages.class);
    }

    public static String UddiBrowserPane_query_link_label;

    public static String UddiBrowserPane_query_terms_label;

    public static String UddiBrowserPane_business_entity_label;

    public static String UddiBrowserPane_perform_query_tool_tip;

    public static String UddiBrowserPane_new_registry_tool_tip;

    public static String UddiBrowserPane_service_column_label;

    public static String UddiBrowserPane_service_description_column_label;

    public static String UddiBrowserPane_provider_column_label;

    public static String UddiBrowserPane_access_point_column_label;

    public static String UddiBrowserPane_registry_label;

    public static String UddiBrowserPane_querying_uddi_msg;

    public static String UddiBrowserPane_connecting_uddi_msg;

    public static String UddiBrowserPane_query_status_dlg_title;

    public static String UddiBrowserPane_query_error_msg;

    public static String UddiBrowserPane_connection_error_msg;

    public static String UddiBrowserPane_query_for_all_assets_prompt;

    public static String UddiBrowserPane_registry_combo_default;

    public static String UddiBrowserPane_business_entity_combo_default;

    public static String UddiBrowserPane_empty_results_title;

    public static String UddiBrowserPane_empty_results_message;

    public static String UddiNewConnectionDialog_registry_text;

    public static String UddiNewConnectionDialog_registry_text_value;

    public static String UddiNewConnectionDialog_registry_sec_text;

    public static String UddiNewConnectionDialog_server_nickname_text;

    public static String UddiNewConnectionDialog_sample_url_text;

    public static String UddiNewConnectionDialog_sample_security_url_text;

    public static String UddiNewConnectionDialog_username_text;

    public static String UddiNewConnectionDialog_password_text;

    public static String UddiNewConnectionDialog_connection_title;

    public static String UddiNewConnectionDialog_connection_message;

    public static String UddiNewConnectionDialog_security_group_title;

    public static String UddiServiceResource_label;

    public static String UddiServiceResource_note;

    public static String UddiServiceResource_asset_empty;

}
