/*
 * Swing action that shifts a Preview's page index by a fixed step given at construction and then
 * repaints the preview.
 */
package de.tortalin.print;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BrowseAction extends AbstractAction {

  protected Preview preview;
  protected int pageStep;


  public BrowseAction(Preview preview, int pageStep) {

    this.preview = preview;
    this.pageStep = pageStep;
  }


  public void actionPerformed(ActionEvent event) {

    preview.moveIndex(pageStep);
    preview.repaint();
  }
}
