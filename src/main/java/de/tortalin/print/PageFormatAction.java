/*
 * Swing action that opens the platform page setup dialog seeded with the preview's current format
 * and, unless it is cancelled, hands the chosen format back to the preview.
 */
package de.tortalin.print;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;

public class PageFormatAction extends AbstractAction {

  private Preview preview;


  public PageFormatAction(Preview preview) {

    this.preview = preview;
  }


  public void actionPerformed(ActionEvent event) {

    PageFormat pf = PrinterJob.getPrinterJob().
        pageDialog(preview.getPageFormat());

    // If the user cancels an option dialog, this returns null

    if (pf != null) {
      preview.setPageFormat(pf);
    }
  }
}
