package com.bea.al.scf.util;

import com.bea.al.scf.messages.ScfMessages;

import java.util.Collection;
import java.util.Iterator;

public final class ObjectUtil
{
    /**
     * Nulls mix in a prime chosen by argument position so that nulls in different positions give
     * different hashes.
     */
    static final int[] PRIMES = new int[] { 11, 13, 17, 19, 23, 29, 37, 41, 43, 47,
                                           53, 59, 61, 67, 71, 73, 79, 83, 89, 97 };


    private ObjectUtil()
    {
    }


    /**
     * Check if two values are equal to each other, allowing for one or both of them being null.
     */
    public static boolean equalsWithNull( Object a, Object b )
    {
        if( a == null )
        {
            if( b == null )
                return true;
            else
                return false;
        }

        if( b == null )
        {
            return false;
        }

        return a.equals( b );
    }


    /**
     * Combines the hash codes of the specified values. A null value contributes a prime chosen by
     * its position; a collection contributes the hash codes of its elements.
     */
    public static int hashCodeWithNull( Object... args )
    {
        if( args == null )
            throw new IllegalArgumentException( ScfMessages.ObjectUtil_args_hashcode_args_null );

        int hash = 1;
        for( int i = 0; i < args.length; i++ )
        {
            if( args[ i ] == null )
            {
                // e.g. null at index 0 gives 31 + 11; index 20 wraps back to 11.
                hash = hash * 31 + PRIMES[ i % PRIMES.length ];
            }
            else
            {
                // A collection's elements are mixed in flat, so an empty collection leaves the
                // hash unchanged and a null element throws NullPointerException.
                if( args[ i ] instanceof Collection )
                {
                    final Iterator iter = ( ( Collection )args[ i ] ).iterator();
                    while( iter.hasNext() )
                    {
                        hash = hash * 31 + iter.next().hashCode();
                    }
                }
                else
                {
                    hash = hash * 31 + args[ i ].hashCode();
                }
            }
        }
        return hash;
    }


    /**
     * Casts the given object to the expected type without a compile-time check.
     */
    @SuppressWarnings( "unchecked" )
    public static < T > T unsafeCast( Object o )
    {
        // The cast is erased, so a wrong type fails only where the result is later used.
        return ( T )o;
    }
}
