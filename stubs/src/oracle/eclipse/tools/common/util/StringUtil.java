// Stand-in for the maker's common UI library: string helpers.
package oracle.eclipse.tools.common.util;

public final class StringUtil
{
  private StringUtil()
  {
  }

  /** True for null and for "". */
  public static boolean isEmpty( String s )
  {
    return s == null || s.length() == 0;
  }
}
