package com.bea.al.scf.uddi.browser;

import com.bea.al.scf.uddi.util.UddiInquiryResult;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import uddi_org_api_v3.AccessPoint;
import uddi_org_api_v3.BindingTemplate;
import uddi_org_api_v3.Description;

/**
 * Node in the UDDI registry provider-service hierarchy.
 */
public final class UddiResultsViewTreeNode

{

    // public interface --------------------------------------------------------

    /**
     * The constructor.
     *
     * @param results
     *    The list of services to be displayed.
     */

    protected UddiResultsViewTreeNode( UddiInquiryResult[] results )
    {
        // Build a list of child nodes from this array of services

        List childList = new ArrayList();

        // Top-level results whose only binding has a "local:" access point are left out. Results
        // with several bindings are kept and filtered per binding in the child constructor.
        for ( int i = 0; i < results.length; i++ )
        {
            if ( ! isLocal( results[i] ) )
                childList.add( new UddiResultsViewTreeNode( this, results[i] ) );
        }

        if ( childList.size() > 0 )
        {
            UddiResultsViewTreeNode[] childArray =
                new UddiResultsViewTreeNode[ childList.size() ];
            childList.toArray( childArray );
            _children = childArray;
        }
        else
        {
            _children = new UddiResultsViewTreeNode[0];
        }

        // The root node has no data of its own; it only holds the children.
        _name = null;
        _parent = null;
        _description = null;
        _accessPoint = null;
        _provider = null;
        _inquiryResult = null;
        _bindingKey = null;
    }



    /**
     * The constructor.
     *
     * @param parent
     *    The tree node's parent.
     * @param result
     *    The service associated with this node.
     */

    private UddiResultsViewTreeNode( UddiResultsViewTreeNode parent,
                                     UddiInquiryResult result )
    {
        String prefix = "local:";
        BindingTemplate[] bindingTemplates = result.getBindingTemplates();
        // Set when a single non-local binding of several is left; the leaf then carries its
        // access point.
        String remainingAccessPoint = null;

        // A service with a single binding template stays a leaf and carries that template's access
        // point itself.
        if ( bindingTemplates.length > 1 )
        {
            List childList = new ArrayList();

            for ( int i = 0; i < bindingTemplates.length; i++ )
            {
                UddiResultsViewTreeNode node =
                    new UddiResultsViewTreeNode(
                        this, bindingTemplates[i] );

                // A binding without an AccessPoint has the access point "", which is kept.
                if ( ! node._accessPoint.startsWith( prefix ) )
                    childList.add( node );
            }

            // One remaining non-local binding is not worth a subtree, so the service becomes a
            // leaf, as it does when none remain. With 3 bindings of which 2 are local, the service
            // shows no children.
            if ( childList.size() > 1 )
            {
                UddiResultsViewTreeNode[] childArray =
                    new UddiResultsViewTreeNode[ childList.size() ];
                childList.toArray( childArray );
                _children = childArray;
            }
            else
            {
                _children = new UddiResultsViewTreeNode[0];
                if ( childList.size() == 1 )
                    remainingAccessPoint = ((UddiResultsViewTreeNode) childList.get(0))._accessPoint;
            }
        }
        else
        {
            _children = new UddiResultsViewTreeNode[0];
        }

        _parent = parent;
        _name = result.getServiceName();
        _description = result.getServiceDescription();
        _provider = result.getProviderName();

        // For a leaf, the access point is that of the one non-local binding left above, else it is
        // taken from bindingTemplates[0]. This line requires at least one binding template.
        if ( remainingAccessPoint != null )
        {
            _accessPoint = remainingAccessPoint;
        }
        else if ( _children.length == 0 )
        {
            AccessPoint accessPoint = bindingTemplates[0].getAccessPoint();
            _accessPoint = accessPoint != null ? accessPoint.get_value() : "";
        }
        else
        {
            // A service with child nodes has no access point of its own; getAccessPoint returns ""
            // for it.
            _accessPoint = "";
        }

        _inquiryResult = result;
        _bindingKey = null;
    }



    /**
     * The constructor.
     *
     * @param parent
     *    The tree node's parent.
     * @param bindingTemplate
     *    The binding template associated with this node.
     */

    private UddiResultsViewTreeNode( UddiResultsViewTreeNode parent,
                                     BindingTemplate bindingTemplate )
    {
        _children = new UddiResultsViewTreeNode[0];
        _parent = parent;

        // The name comes from the instance parameters of the first tModel instance info of this
        // binding.
        _name = bindingTemplate.getTModelInstanceDetails().
                    getTModelInstanceInfo()[0].getInstanceDetails().
                    getInstanceParms();

        Description[] description = bindingTemplate.getDescription();
        // Only the first description is used; a null array gives "".
        _description = description == null ? "" : description[0].get_value();

        AccessPoint accessPoint = bindingTemplate.getAccessPoint();
        _accessPoint = accessPoint != null ? accessPoint.get_value() : "";
        // Empty rather than null, so sorting sibling bindings by provider does not fail.
        _provider = "";
        _inquiryResult = null;
        _bindingKey = bindingTemplate.getBindingKey();
    }



    /**
     * Returns the access point stored in this node.
     *
     * @return
     *    The access point.  An empty string is returned if this is a
     *    service node whose access points are held by its child nodes.
     */

    public String getAccessPoint()
    {
        return _accessPoint;
    }



    /**
     * Retrieve the binding key associated with this node.
     *
     * @return
     *    The binding key.
     */

    public URI getBindingKey()
    {
        return _bindingKey;
    }



    /**
     * Retrieve the parent.
     *
     * @return
     *    The node's parent.
     */

    public UddiResultsViewTreeNode getParent()
    {
        return _parent;
    }



    /**
     * Returns the UddiInquiryResult associated with this node or its parent.
     */

    public UddiInquiryResult getUddiInquiryResult()
    {
        // Binding nodes carry no inquiry result, so they use their parent service's result. Only
        // one level is followed, which is enough for this three-level tree.
        if (_inquiryResult != null)
        {
            return _inquiryResult;
        }
        else if (_parent != null)
        {
            return _parent._inquiryResult;
        }
        else
        {
            return null;
        }
    }



    /**
     * Returns the name of this node.
     */

    public String getName()
    {
        return _name;
    }



    /**
     * Returns the description of this node.
     */

    protected String getDescription()
    {
        return _description;
    }



    protected String getProvider()
    {
        return _provider;
    }



    protected UddiResultsViewTreeNode[] getChildren()
    {
        return _children;
    }



    /**
     * True only for a single-binding result whose access point starts with "local:".
     */
    private static boolean isLocal( UddiInquiryResult result )
    {
        final String LOCAL_ACCESS_POINT = "local:";
        BindingTemplate[] bindingTemplates = result.getBindingTemplates();

        if ( bindingTemplates.length == 1 )
        {
            AccessPoint accessPoint = bindingTemplates[0].getAccessPoint();
            return accessPoint != null && accessPoint.get_value().startsWith( LOCAL_ACCESS_POINT );
        }

        return false;
    }



    /**
     * Binding nodes display as their service; the root displays as "".
     */
    public String toString()
    {
        if (_inquiryResult != null)
        {
            return _inquiryResult.toString();
        }
        else if (_parent != null)
        {
            return _parent.toString();
        }
        else
        {
            return "";
        }
    }


    // private data ------------------------------------------------------------

    private final UddiResultsViewTreeNode[] _children;
    private final UddiResultsViewTreeNode _parent;

    private final UddiInquiryResult _inquiryResult;

    private final String _accessPoint;
    private final URI _bindingKey;
    private final String _description;
    private final String _name;
    private final String _provider;
}
