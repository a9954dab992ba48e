/*
 * Queries a UDDI v3 registry for services whose names match a pattern and that are categorized as
 * WSDL services, and turns each hit into a UddiInquiryResult. connect builds the inquiry port and,
 * when a username is set, opens a UddiSecurityConnection whose token is attached to every request.
 * It then points the port at the inquiry URL and caches all business entities; the find methods
 * need that state and fail when connected() is false. A find walks the service list page by page.
 * For each page it fetches service details, keeps the WSDL-categorized ones, then fetches their
 * owning businesses and tModels so that results can be built index by index.
 */
package com.bea.al.scf.uddi.util;

import com.bea.al.scf.consumption.ServiceResourceException;
import com.bea.al.scf.uddi.UDDIPlugin;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.bea.uddi.client.v3.UDDI_Inquiry_PortType;
import org.bea.uddi.client.v3.UDDI_Service;

import uddi_org_api_v3.BusinessEntity;
import uddi_org_api_v3.BusinessInfo;
import uddi_org_api_v3.BusinessList;
import uddi_org_api_v3.BusinessService;
import uddi_org_api_v3.CategoryBag;
import uddi_org_api_v3.DispositionReport;
import uddi_org_api_v3.FindQualifiers;
import uddi_org_api_v3.Find_Business;
import uddi_org_api_v3.Find_Service;
import uddi_org_api_v3.Get_BusinessDetail;
import uddi_org_api_v3.Get_OperationalInfo;
import uddi_org_api_v3.Get_ServiceDetail;
import uddi_org_api_v3.Get_TModelDetail;
import uddi_org_api_v3.KeyedReference;
import uddi_org_api_v3.ListDescription;
import uddi_org_api_v3.Name;
import uddi_org_api_v3.OverviewDoc;
import uddi_org_api_v3.OverviewURL;
import uddi_org_api_v3.ServiceInfo;
import uddi_org_api_v3.ServiceInfos;
import uddi_org_api_v3.ServiceList;
import uddi_org_api_v3.TModel;

public final class UddiInquiryConnection extends UddiConnection {
    /**
     * Page size for find_service; a page that reports fewer included rows than this is treated as
     * the last one.
     */
    private static final int MAX_SERVICES = 100;

    /**
     * tModel key that a service's category bag must reference for the service to count as a WSDL
     * service; applyFilter compares it by exact string equality.
     */
    private static final String WSDL_SERVICE_TMODEL_KEYVALUE = "uddi:uddi.org:wsdl:types"; //$NON-NLS-1$

    /**
     * Overview URL use type accepted as a WSDL location, besides a missing or empty use type.
     */
    private static final String OVERVIEW_URL_USETYPE = "wsdlInterface"; //$NON-NLS-1$
    
    /**
     * Qualifiers used for the all-business query, and for findWsdlServicesByName when the caller
     * passes none of its own.
     */
    private static final String[] DEFAULT_FIND_QUALIFIERS = new String[] {
    	"approximateMatch", //$NON-NLS-1$
    	"binarySort", //$NON-NLS-1$
    	"caseInsensitiveMatch" //$NON-NLS-1$
    };

    private final URL _inquiryUrl;

    private final URL _securityUrl;

    private final String _username;

    private final String _password;

    private final String _serverNickname;

    private UDDI_Inquiry_PortType _inqPort;

    private UddiSecurityConnection _securityConnection;

    /**
     * Every business entity the registry returned at connect time; indexes into this array are the
     * business filter indexes accepted by findWsdlServicesByName and the positions returned by
     * getBusinessEntityNames.
     */
    private BusinessInfo[] _businessInfo;

    /**
     * Anonymous access: with no security URL or credentials, connect builds a plain inquiry port
     * and attaches no auth token.
     */
    public UddiInquiryConnection(final URL inquiryUrl,
            final String serverNickname) {
        this( inquiryUrl, null, null, null, serverNickname );
    }

    public UddiInquiryConnection(final URL inquiryUrl, final URL securityUrl,
            final String username, final String password,
            final String serverNickname) {
        super();

        if (inquiryUrl == null) {
            throw new IllegalArgumentException("inquiryURL may not be null!"); //$NON-NLS-1$
        }

        // A username needs a security URL because connect opens a UddiSecurityConnection with it;
        // a password given without a username is stored but not sent to the registry.
        if ((securityUrl == null) && (username != null)) {
            throw new IllegalArgumentException(
                    "securityUrl must be non-null if username/password specified"); //$NON-NLS-1$
        }

        _inquiryUrl = inquiryUrl;
        _securityUrl = securityUrl;
        _username = username;
        _password = password;
        _serverNickname = serverNickname;
    }
    
    @Override
    public void connect() throws ServiceResourceException {
        final UDDI_Service uddiService = getUDDIService();

        try {
            // When a username is set without a password, the empty password is tried.
            if (_username != null) {
                final String password = (_password == null) ? "" : _password; //$NON-NLS-1$
                // The credentials go to the port as bytes in the platform default charset, and the
                // same username and password also open the security connection whose auth token is
                // added to each request.
                _inqPort = uddiService.getUDDI_Inquiry_Port(_username.getBytes(), 
                        password.getBytes());

                _securityConnection = new UddiSecurityConnection(_securityUrl,
                        _username, password);
                _securityConnection.connect();

            } else {
                _inqPort = uddiService.getUDDI_Inquiry_Port();
            }
        } catch (final ServiceException e) {
            // Clearing the port on failure keeps connected() false, so the find methods refuse to
            // run against a half-built connection.
            _inqPort = null;
            throw new ServiceResourceException(e);
        } catch (final ServiceResourceException e) {
            _inqPort = null;
            throw e;
        }

        // The endpoint is overridden with the configured inquiry URL, so requests go there
        // whatever address the service object would use by default.
        final Stub stub = (Stub) _inqPort;
        stub._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, _inquiryUrl.toString());

        try {
            // The port must already be set here because getAllBusinessEntities checks connected()
            // first; if this load fails, the port is cleared again and the connection counts as
            // not connected.
            _businessInfo = getAllBusinessEntities();
        } catch (final ServiceResourceException e) {
            _inqPort = null;
            throw e;
        }
    }

    @Override
    public boolean connected() {
        if (_inqPort != null) {
            return true;
        }

        return false;
    }

    @Override
    public void disconnect() {
        // Only the port is cleared; connected() then returns false, so finds throw and
        // getBusinessEntityNames returns an empty array until connect runs again.
        _inqPort = null;
    }

    /**
     * @return the inquiryUrl
     */
    public URL getInquiryUrl() {
        return _inquiryUrl;
    }

    /**
     * @return the serverNickname
     */
    public String getServerNickname() {
        return _serverNickname;
    }

    /**
     * @return the securityUrl
     */
    protected URL getSecurityUrl() {
        return _securityUrl;
    }

    /**
     * @return the username
     */
    protected String getUsername() {
        return _username;
    }

    /**
     * @return the password
     */
    protected String getPassword() {
        return _password;
    }

    /**
     * Two connections are equal when inquiry URL, nickname, security URL, username and password
     * all match, with null equal only to null.
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof UddiInquiryConnection)) {
            return false;
        }

        final UddiInquiryConnection other = (UddiInquiryConnection) o;

        if (!_inquiryUrl.equals(other.getInquiryUrl())) {
            return false;
        }

        if ((_serverNickname != null)
                && !_serverNickname.equals(other.getServerNickname())) {
            return false;
        }

        if ((_serverNickname == null) && (other.getServerNickname() != null)) {
            return false;
        }

        if ((_securityUrl != null)
                && !_securityUrl.equals(other.getSecurityUrl())) {
            return false;
        }

        if ((_securityUrl == null) && (other.getSecurityUrl() != null)) {
            return false;
        }

        if ((_username != null) && !_username.equals(other.getUsername())) {
            return false;
        }

        if ((_username == null) && (other.getUsername() != null)) {
            return false;
        }

        if ((_password != null) && !_password.equals(other.getPassword())) {
            return false;
        }

        if ((_password == null) && (other.getPassword() != null)) {
            return false;
        }

        return true;
    }

    /**
     * Equal connections have equal inquiry URLs, so the inquiry URL's hash is theirs.
     */
    @Override
    public int hashCode() {
        return _inquiryUrl.hashCode();
    }

    /**
     * Uses DEFAULT_FIND_QUALIFIERS, so the name is matched approximately and without regard to
     * case.
     */
    public UddiInquiryResult[] findWsdlServicesByName(final String serviceName,
            final int businessEntityIndex) throws ServiceResourceException {
        return findWsdlServicesByName(serviceName, businessEntityIndex,
                DEFAULT_FIND_QUALIFIERS);
    }

    /**
     * businessEntityIndex is a position in getBusinessEntityNames, or -1 to search every business;
     * null or empty findQualifierValues sends no qualifiers at all. Any failure while querying,
     * including registry faults, reaches the caller wrapped in a ServiceResourceException.
     */
    public UddiInquiryResult[] findWsdlServicesByName(final String serviceName,
            final int businessEntityIndex,
            final String[] findQualifierValues) throws ServiceResourceException {
    	
        if (!connected()) {
            throw new ServiceResourceException(
                    "Not connected to the UDDI registry: " + _inquiryUrl); //$NON-NLS-1$
        }

        // Valid indexes are 0 to _businessInfo.length - 1; -1 means no business filter.
        if ((businessEntityIndex >= _businessInfo.length) || (businessEntityIndex < -1)) {
            throw new ServiceResourceException(
                    "Invalid business entity filter index: " + businessEntityIndex); //$NON-NLS-1$
        }

        FindQualifiers findQualifiers = null;

        if (findQualifierValues != null && findQualifierValues.length > 0) {
            findQualifiers = new FindQualifiers();
            findQualifiers.setFindQualifier(findQualifierValues);
        }

        final List<UddiInquiryResult> results = new ArrayList<UddiInquiryResult>();

        try {
            // The find_service listHead is 1-based; each full page moves it on by MAX_SERVICES,
            // giving 1, 101, 201 and so on.
            int serviceListIndex = 1;

            boolean complete = false;

            BusinessInfo businessEntity;

            if (businessEntityIndex == -1) {
                businessEntity = null;

            } else {
                businessEntity = _businessInfo[businessEntityIndex];
            }

            while (!complete) {
                // this queries all of the service entities for matching service
                // names
                final ServiceList serviceList = getServiceList(serviceName, businessEntity,
                        findQualifiers, MAX_SERVICES, serviceListIndex);

                final ListDescription listDescription = serviceList.getListDescription();

                // A page is the last when the registry sends no list description or includes fewer
                // than MAX_SERVICES rows; for example, an includeCount of 100 asks for the page at
                // 101, while 37 ends the loop after this page is processed.
                if ((listDescription == null)
                        || (listDescription.getIncludeCount() < MAX_SERVICES)) {
                    complete = true;

                } else {
                    serviceListIndex += MAX_SERVICES;
                }

                final ServiceInfos serviceInfos = serviceList.getServiceInfos();

                // A page with no service infos ends the search at once, even if it was full, and
                // the results gathered so far are kept.
                if (serviceInfos == null) {
                    LoggingService.logInfo(UDDIPlugin.getDefault(),
                            "Zero services matched query."); //$NON-NLS-1$
                    break;
                }

                final ServiceInfo[] matchingServices = serviceInfos.getServiceInfo();

                LoggingService.logInfo(UDDIPlugin.getDefault(),
                        "Found " + matchingServices.length + " services."); //$NON-NLS-1$ //$NON-NLS-2$

                // this queries each "matching" service (from the find_service
                // query above) for its details
                BusinessService[] businessServices = getBusinessServices(matchingServices);

                // keep only the services categorized as WSDL services
                businessServices = filterBusinessServices(businessServices,
                        WSDL_SERVICE_TMODEL_KEYVALUE);

                // A page with no WSDL services skips the detail calls; the loop still moves to the
                // next page unless this page was the last.
                if (businessServices.length <= 0) {
                    continue;
                }

                // get the service entities for the filtered business services
                final BusinessEntity[] businessEntities = getBusinessEntities(businessServices);

                // get the URIs for the filtered business services
                final URI[] wsdlUris = getWsdlUris(businessServices);

                updateResultsList(results, businessServices, businessEntities,
                        wsdlUris);
            }
        } catch (final Exception e) {
            // Every exception from the loop, including a ServiceResourceException from a token
            // request, is wrapped in a new ServiceResourceException.
            throw new ServiceResourceException(e);
        }

        return results.toArray(new UddiInquiryResult[0]);
    }

    /**
     * Returns the first name of each cached business entity, in the order whose indexes
     * findWsdlServicesByName accepts; returns an empty array when not connected.
     */
    public String[] getBusinessEntityNames() {
        if (!connected()) {
            return new String[] {};
        }

        final String[] names = new String[_businessInfo.length];

        for (int i = 0; i < _businessInfo.length; i++) {
            names[i] = _businessInfo[i].getName()[0].get_value();
        }

        return names;
    }

    @Override
    public String toString() {
        return _inquiryUrl.toString();
    }

    /**
     * Fetches all businesses in one find_business call; connect uses it to fill _businessInfo, and
     * it returns an empty array when the registry reports none.
     */
    private BusinessInfo[] getAllBusinessEntities() throws ServiceResourceException {
        if (!connected()) {
            throw new ServiceResourceException(
                    "Not connected to the UDDI registry: " + _inquiryUrl); //$NON-NLS-1$
        }

        final FindQualifiers findQualifiers = new FindQualifiers();
        findQualifiers.setFindQualifier(DEFAULT_FIND_QUALIFIERS);
        final Find_Business findBusiness = new Find_Business();
        findBusiness.setFindQualifiers(findQualifiers);

        final Name allBusinessNames = new Name();
        // With approximateMatch among the qualifiers, % is the UDDI wildcard, so this name pattern
        // matches every business name.
        allBusinessNames.set_value("%"); //$NON-NLS-1$
        findBusiness.setName(new Name[] { allBusinessNames });

        // getAuthInfo obtains a fresh token from the security port and discards the previous one,
        // so each authenticated request here costs extra security calls.
        if (_securityConnection != null) {
            findBusiness.setAuthInfo(_securityConnection.getAuthInfo());
        }

        try {
            final BusinessList businessList = _inqPort.find_Business(findBusiness);

            if ((businessList == null) || (businessList.getBusinessInfos() == null)) {
                LoggingService.logInfo(UDDIPlugin.getDefault(),
                        "Zero business entities matched query."); //$NON-NLS-1$
                return new BusinessInfo[0];
            }

            return businessList.getBusinessInfos().getBusinessInfo();

        } catch (final Exception e) {
            throw new ServiceResourceException(e);
        }
    }

    /**
     * Builds one find_service request for the page starting at listHead, limited to the given
     * business when one is passed and carrying a current auth token when credentials are set.
     */
    private ServiceList getServiceList(final String serviceName,
            final BusinessInfo primaryBusinessInfo,
            final FindQualifiers findQualifiers, final int maxServices, final int listHead)
            throws RemoteException, DispositionReport, ServiceResourceException {
        final Find_Service findService = new Find_Service();

        if (findQualifiers != null) {
            findService.setFindQualifiers(findQualifiers);
        }

        final Name serviceNameObject = new Name();
        serviceNameObject.set_value(serviceName);
        findService.setName(new Name[] { serviceNameObject });
        findService.setMaxRows(maxServices);
        findService.setListHead(listHead);

        if (primaryBusinessInfo != null) {
            findService.setBusinessKey(primaryBusinessInfo.getBusinessKey());
        }

        if (_securityConnection != null) {
            findService.setAuthInfo(_securityConnection.getAuthInfo());
        }

        return _inqPort.find_Service(findService);
    }

    private BusinessService[] getBusinessServices(final ServiceInfo[] matchingServices)
            throws DispositionReport, RemoteException, ServiceResourceException {
        // All matching service keys go into a single get_serviceDetail call, and
        // filterBusinessServices inspects the returned details for category bags.
        final URI[] serviceKeys = new URI[matchingServices.length];

        for (int i = 0; i < matchingServices.length; i++) {
            serviceKeys[i] = matchingServices[i].getServiceKey();
        }

        final Get_ServiceDetail serviceDetail = new Get_ServiceDetail();
        serviceDetail.setServiceKey(serviceKeys);

        if (_securityConnection != null) {
            serviceDetail.setAuthInfo(_securityConnection.getAuthInfo());
        }

        return _inqPort.get_ServiceDetail(serviceDetail).getBusinessService();
    }

    private BusinessEntity[] getBusinessEntities(final BusinessService[] businessServices)
            throws DispositionReport, RemoteException, ServiceResourceException {
        // Business keys are collected in service order, and updateResultsList pairs entities with
        // services by index, so the registry's answer is taken to follow request order.
        final URI[] businessKeys = new URI[businessServices.length];

        for (int i = 0; i < businessServices.length; i++) {
            businessKeys[i] = businessServices[i].getBusinessKey();
        }

        final Get_BusinessDetail businessDetail = new Get_BusinessDetail();
        businessDetail.setBusinessKey(businessKeys);

        if (_securityConnection != null) {
            businessDetail.setAuthInfo(_securityConnection.getAuthInfo());
        }

        return _inqPort.get_BusinessDetail(businessDetail).getBusinessEntity();
    }

    private BusinessService[] filterBusinessServices(
            final BusinessService[] businessServices, final String tmodelKeyValue) {
        final ArrayList<BusinessService> filteredServices = new ArrayList<BusinessService>();

        // Services without a category bag are dropped, and the kept services stay in their
        // original order, which the later index-based pairing depends on.
        for (final BusinessService service : businessServices) {
            final CategoryBag catBag = service.getCategoryBag();

            if (catBag != null) {
                final KeyedReference[] keyRef = catBag.getKeyedReference();

                if (applyFilter(keyRef, tmodelKeyValue)) {
                    filteredServices.add(service);
                }
            }
        }

        LoggingService.logInfo(UDDIPlugin.getDefault(),
                "Filtered " + businessServices.length + " services down to " + filteredServices.size() + " services."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return filteredServices.toArray(new BusinessService[0]);
    }

    private boolean applyFilter(final KeyedReference[] keyedReferences,
            final String tmodelKeyValue) {
        if (keyedReferences != null) {
            for (final KeyedReference keyRef : keyedReferences) {
                // The tModel key is compared as its string form, exactly and case-sensitively; a
                // null keyed-reference array never matches.
                final String keyVal = keyRef.getTModelKey().toString();

                if (keyVal.equals(tmodelKeyValue)) {
                    return true;
                }
            }

            return false;

        } else {
            return false;
        }
    }

    private void updateResultsList(final List<UddiInquiryResult> results,
            final BusinessService[] businessServices,
            final BusinessEntity[] businessEntities, final URI[] wsdlUris) {
        // Entries with no usable WSDL URI are skipped, so a service whose tModel has no accepted
        // overview document yields no result.
        for (int i = 0; i < businessServices.length; i++) {
            if (wsdlUris[i] != null) {
                results.add(new UddiInquiryResult(this, businessEntities[i],
                        businessServices[i], wsdlUris[i]));
            }
        }
    }

    private URI[] getWsdlUris(final BusinessService[] businessServices)
            throws RemoteException, DispositionReport, ServiceResourceException {
        final URI[] tModelKeys = new URI[businessServices.length];

        // tmodel is associated with the first of the bindingTemplates
        for (int i = 0; i < businessServices.length; i++) {
            // Only the first tModel instance of that first binding template is used, and one
            // get_tModelDetail call then fetches all of them in service order.
            tModelKeys[i] = businessServices[i].getBindingTemplates().getBindingTemplate()[0].getTModelInstanceDetails().getTModelInstanceInfo()[0].getTModelKey();
        }

        final Get_TModelDetail getTModelDetail = new Get_TModelDetail();
        getTModelDetail.setTModelKey(tModelKeys);

        if (_securityConnection != null) {
            getTModelDetail.setAuthInfo(_securityConnection.getAuthInfo());
        }

        final TModel[] tModels = _inqPort.get_TModelDetail(getTModelDetail).getTModel();

        // uris[i] is later paired with businessServices[i], so the lengths must match; this check
        // only runs when assertions are enabled.
        assert (tModels.length == businessServices.length);

        final URI[] uris = new URI[tModels.length];

        for (int i = 0; i < tModels.length; i++) {
            final OverviewDoc[] overviewDocs = tModels[i].getOverviewDoc();

            // When several overview documents qualify, the loop does not stop, so the last
            // accepted one wins.
            for (int j = 0; (overviewDocs != null) && (j < overviewDocs.length); j++) {
                final OverviewURL overviewURL = overviewDocs[j].getOverviewURL();
                final String useType = overviewURL.getUseType();

                if ((useType == null) || (useType.length() == 0)
                        || OVERVIEW_URL_USETYPE.equals(useType)) {
                    URI uri = overviewURL.get_value();

                    try {
                        // decode the uri
                        final String decodedUri = URLDecoder.decode(uri.toString(),
                                "UTF-8");
                        uri = new URI(decodedUri);
                    } catch (final Exception e) {
                        // keep the undecoded uri
                    }

                    uris[i] = uri;
                }
            }
        }

        return uris;
    }

    /**
     * Returns the service's modified-including-children time in epoch milliseconds, or -1 when the
     * call fails or the registry gives no time; -1 is also the value UddiInquiryResult uses for an
     * unknown time.
     */
    protected long getLastModifiedTime(final URI serviceKey) {
        Calendar lastModified = null;

        try {
            final Get_OperationalInfo getOperationalInfo = new Get_OperationalInfo();
            getOperationalInfo.setEntityKey(new URI[] { serviceKey });

            lastModified = _inqPort.get_OperationalInfo(getOperationalInfo).getOperationalInfo()[0].getModifiedIncludingChildren();
        } catch (final Exception e) {
            LoggingService.logInfo(UDDIPlugin.getDefault(),
                    "Unable to get last modified time for service key: " + serviceKey); //$NON-NLS-1$
        }

        return (lastModified == null) ? -1 : lastModified.getTimeInMillis();
    }
}
