// Stand-in for the UDDI client's data types: the UDDI v3 dispositionReport fault a registry answers
// with when it refuses a call.
package uddi_org_api_v3;

public class DispositionReport extends Exception
{
  private static final long serialVersionUID = 1L;

  public DispositionReport( String message )
  {
    super( message );
  }
}
