/*
 * Queues steps keyed by a text and runs them against modal dialogs from inside the event loop each
 * dialog spins. run() arms a timer on the current display before starting the action; every 50 ms
 * it looks for the newest visible shell, other than the workbench window, whose texts contain the
 * head step's text, runs that step and resets a 30-second deadline. A failing step or a timeout
 * records the error, drops the remaining steps and closes open dialogs so the blocked action can
 * return; run() then fails with the first error or with the step that never ran. The static
 * helpers find widgets and send the events SWT's programmatic setters do not.
 */
package com.bea.al.scf.tests;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Drives modal dialogs as a user would: each step waits for a shell showing a text, then works its
 * widgets. Steps run from the event loop that the dialog under test spins.
 */
final class Ui
{
  /**
   * Throwing from run, AssertionError included, makes Ui record the failure and close the open
   * dialogs.
   */
  interface Step
  {
    void run( Shell shell ) throws Exception;
  }

  /**
   * Each entry is a pair of the text to match and its step, taken strictly in the order queued.
   */
  private final Deque<Object[]> _steps = new ArrayDeque<Object[]>();
  private final List<Throwable> _failures = new ArrayList<Throwable>();
  /**
   * Time by which the head step's shell must show; reset at start and after each step.
   */
  private long _deadline;

  /** Queues a step for the next shell that shows this text (its title, a label, text or button). */
  Ui on( String text, Step step )
  {
    // A step can only match once every step queued before it has run.
    _steps.add( new Object[] { text, step } );
    return this;
  }

  /** Runs the action (which opens the dialogs) and fails when a step failed or never ran. */
  void run( Runnable action )
  {
    // Display.getCurrent is null off the UI thread, so run must be called on the UI thread.
    final Display display = Display.getCurrent();
    _deadline = System.currentTimeMillis() + 30000;
    display.timerExec( 50, new Runnable()
    {
      public void run()
      {
        // With no steps left the timer is not rescheduled, which ends the chain.
        if( _steps.isEmpty() )
          return;
        // Rescheduled before the step runs, because a step that opens another modal dialog blocks
        // here and the next tick must still fire.
        display.timerExec( 50, this );
        // peek, not poll: the step stays queued until its shell shows.
        Shell shell = find( display, (String) _steps.peek()[ 0 ] );
        if( shell != null )
        {
          Step step = (Step) _steps.poll()[ 1 ];
          _deadline = System.currentTimeMillis() + 30000;
          try
          {
            step.run( shell );
          }
          catch( Throwable t )
          {
            // Catching Throwable keeps assertion errors from escaping into the event loop, where
            // they would not fail the test.
            abort( display, t );
          }
        }
        else if( System.currentTimeMillis() > _deadline )
          abort( display, new AssertionError( "No dialog showed: " + _steps.peek()[ 0 ] ) );
      }
    } );
    // The action blocks in each dialog's own loop; the timer steps run from there.
    action.run();
    // Drains events still pending after the dialogs close before results are checked.
    while( display.readAndDispatch() )
      ;
    if( !_failures.isEmpty() )
      fail( _failures.get( 0 ) );
    // A step still queued means its dialog never appeared before the action finished.
    if( !_steps.isEmpty() )
      fail( "No dialog showed: " + _steps.peek()[ 0 ] );
  }

  private void abort( Display display, Throwable t )
  {
    _failures.add( t );
    // Clearing the steps also stops the timer at its next tick.
    _steps.clear();
    for( Shell s : display.getShells() )
    {
      // Closing every visible dialog except the workbench window lets blocked open() calls return
      // so run() can report the failure.
      if( s != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell() && !s.isDisposed() && s.isVisible() )
        s.close();
    }
  }

  private static Shell find( Display display, String text )
  {
    // Scanned from the end, so the later shell in the display's list wins when several contain the
    // text.
    Shell[] shells = display.getShells();
    for( int i = shells.length - 1; i >= 0; i-- )
    {
      if( shells[ i ].isVisible() && shells[ i ] != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()
        && ( text( shells[ i ] ).contains( text ) ) )
        return shells[ i ];
    }
    return null;
  }

  /** The shell's title and the texts of all its labels, texts and buttons, one per line. */
  static String text( Shell shell )
  {
    // Button mnemonic markers are removed so "&OK" matches "OK"; combos and other controls add
    // nothing.
    StringBuilder sb = new StringBuilder( shell.getText() ).append( '\n' );
    for( Control c : all( shell, Control.class ) )
    {
      if( c instanceof Label )
        sb.append( ( (Label) c ).getText() ).append( '\n' );
      else if( c instanceof Text )
        sb.append( ( (Text) c ).getText() ).append( '\n' );
      else if( c instanceof Button )
        sb.append( ( (Button) c ).getText().replace( "&", "" ) ).append( '\n' );
    }
    return sb.toString();
  }

  static <T extends Widget> List<T> all( Composite root, Class<T> type )
  {
    // Depth first, each control before its own children; textAfter depends on this order.
    List<T> result = new ArrayList<T>();
    for( Control c : root.getChildren() )
    {
      if( type.isInstance( c ) )
        result.add( type.cast( c ) );
      if( c instanceof Composite )
        result.addAll( all( (Composite) c, type ) );
    }
    return result;
  }

  /** The first text field that follows the label starting with this text. */
  static Text textAfter( Shell shell, String label )
  {
    // A label is matched by its start, so "Inquiry URL:" also matches longer label texts.
    boolean seen = false;
    for( Control c : all( shell, Control.class ) )
    {
      if( c instanceof Label && ( (Label) c ).getText().startsWith( label ) )
        seen = true;
      else if( seen && c instanceof Text )
        return (Text) c;
    }
    throw new AssertionError( "No text field after " + label );
  }

  static Button button( Shell shell, String text )
  {
    for( Button b : all( shell, Button.class ) )
    {
      // The first button whose text, without "&", equals the given text is returned.
      if( b.getText().replace( "&", "" ).equals( text ) )
        return b;
    }
    throw new AssertionError( "No button " + text );
  }

  static void press( Button button )
  {
    // Check and radio buttons are flipped first, since the event alone does not change their
    // selection.
    if( ( button.getStyle() & ( SWT.CHECK | SWT.RADIO ) ) != 0 )
      button.setSelection( !button.getSelection() );
    button.notifyListeners( SWT.Selection, new Event() );
  }

  static void select( Control combo, String item )
  {
    // Works for both Combo and CCombo; the item must match exactly.
    String[] items = combo instanceof CCombo ? ( (CCombo) combo ).getItems() : ( (Combo) combo ).getItems();
    int index = java.util.Arrays.asList( items ).indexOf( item );
    if( index < 0 )
      throw new AssertionError( "No item " + item );
    if( combo instanceof CCombo )
      ( (CCombo) combo ).select( index );
    else
      ( (Combo) combo ).select( index );
    // select changes only the state, so a Selection event is sent for the dialog's listeners.
    combo.notifyListeners( SWT.Selection, new Event() );
  }
}
