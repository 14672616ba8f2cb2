package de.tortalin.print;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A function object that encapsulates the iformation for a zoom option listener
 */
class ZoomAction extends AbstractAction {
    protected Preview preview;
    protected double  zoomStep;

    /**
     * Each event passes the same zoomStep to preview.changeZoom and then repaints, so the change
     * shows on screen.
     */
    public ZoomAction ( Preview preview, double zoomStep ) {
    	this.preview  = preview;
        this.zoomStep = zoomStep;
    }

	/**
	 * abarbeitung des Events, Zoom wird ver\u00e4ndert, die Seite wird neu gemalt
	 * @see AbstractAction
	 */
    public void actionPerformed ( ActionEvent e ) {

    	// Neue Zoomstufe setzen
    	preview.changeZoom(zoomStep);
    	
		// Draw the content to the screen
		preview.repaint();
		
    }
}
