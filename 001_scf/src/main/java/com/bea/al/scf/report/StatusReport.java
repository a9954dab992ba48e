/*
 * Keeps report items in insertion order and answers questions about them by type. Lookups scan the
 * list linearly and compare the enum type with ==. toString hands the whole report to
 * ReportPrinter.printToString with fixed header and footer text.
 */
package com.bea.al.scf.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a collection of report items.
 */
public class StatusReport
{
    private List<ReportItem> items;

    public StatusReport()
    {
        super();
        items = new ArrayList<ReportItem>();
    }

    public void addItem(ReportItem item)
    {
        // Null items are dropped, so every stored item is non-null and the type scans below never
        // meet a null.
        if(item != null)
        {
            items.add(item);
        }
    }

    public List<ReportItem> getItems()
    {
        // Returns the backing list itself, not a copy, so any change a caller makes to it changes
        // this report.
        return items;
    }

    public int size()
    {
        return items.size();
    }
    
    public boolean hasItems()
    {
        if (items.size() > 0)
        {
            return true;
        }
        
        return false;
    }

    public void clearItems()
    {
        items.clear();
    }

    public boolean hasErrors()
    {
        return hasItemsOfType( ReportItem.Type.ERROR );
    }

    public boolean hasWarnings()
    {
        return hasItemsOfType( ReportItem.Type.WARNING );
    }

    public boolean hasInfo()
    {
        return hasItemsOfType( ReportItem.Type.INFO );
    }

    public List<ReportItem> getItemsOfType( ReportItem.Type type )
    {
        // A fresh list in the same order as the report, which is empty when no item matches.
        List<ReportItem> typedItems = new ArrayList<ReportItem>();

        for( ReportItem item : items )
        {
            if( item.getType() == type )
            {
                typedItems.add(item);
            }
        }

        return typedItems;
    }

    public int countItemsOfType(ReportItem.Type type)
    {
        int count = 0;

        for(ReportItem item : items)
        {
            if(item.getType() == type)
            {
                count++;
            }
        }

        return count;
    }

    public String toString()
    {
        return ReportPrinter.printToString(this, "STATUS REPORT", "END STATUS REPORT");
    }

    protected boolean hasItemsOfType( ReportItem.Type type )
    {
        // Returns at the first match instead of scanning every item.
        for( ReportItem item : items )
        {
            if( item.getType() == type )
            {
                return true;
            }
        }
        return false;
    }
}
