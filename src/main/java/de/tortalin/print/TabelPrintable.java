package de.tortalin.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Tabel printet einen Vector Arry
 *
 */
public class TabelPrintable
	implements Printable{
	
	/** Anzahl der Seiten */
	private int summOfPages   = 0;
	
	/** Anzahl der Seiten in der H\u00f6he */
	private int pagesInLength = 0;
	
	/** Anzahl der Seiten in der Breite */
	private int pagesInWidth  = 0;

	/** aktuelle Seiten Nummer */
	private int pageIndex     =-1;
	
	/** Daten des Tabel als Vector Arry */
	private Vector[] columns;
	
	/** Tabel Spalten Namen */
	private Vector columnNames;
	
	/**
	 * Holds the font last set by paintHeader or paintFooter. print draws the table with it, so
	 * paintFooter has to run last and the body uses the plain 10 point font.
	 */
	private Font font;
	
	
	/** Seitenindex -> Index der ersten Spalte, die auf dieser Seite gedruckt wird */
	private HashMap pageStartColumns  = new HashMap();

	/** Text f\u00fcr den Tabel */
	private String  title = "";

	/** Text f\u00fcr die Fu\u00dfzeile */
	private String  footerText = "";
	
	/** StartSeitenNummer */
	private int startPage = 0;
	
	/**
	 * Konstruktor
	 * @param table
	 * @param header
	 * @param footerSide
	 */
	public TabelPrintable(JTable table, String header, String footerSide){
		title = header;
		
		footerText = footerSide;
		
		//  Daten des Tabel als Vector Arry
		columns = new Vector[table.getColumnCount()];
		
		//  Tabel Spalten Namen
		columnNames = new Vector();
		
		//  Tabel Umwandeln 
		for(int i =0; i<table.getColumnCount(); i++){
			// Values are copied column by column in view order, since getValueAt takes view
			// indices. Rows added or removed in the table afterwards are not seen here.
			Vector vec = new Vector();
			for(int r = 0; r<table.getRowCount(); r++){
				vec.add( table.getValueAt(r,i) );
			}
			
			//  Spalte speichern
			columns[i] = vec;
			
			// Header
			columnNames.add( table.getColumnName(i) );
		}
	}
	
	/**
	 * Konstruktor
	 * @param table
	 * @param tableHeader
	 * @param header
	 * @param footerSide
	 */
	public TabelPrintable(Vector[] table, Vector tableHeader, String header, String footerSide){
		// The array and its vectors are kept as given, not copied. tableHeader needs one entry per
		// column. A column shorter than columns[0] prints empty cells where it runs out.
		title = header;
		
		footerText = footerSide;
		
		//  Daten des Tabel als Vector Arry
		columns = table;
		
		//  Tabel Spalten Namen
		columnNames = tableHeader;
	}
	
	/**
	 * zeichne Spalte
	 * @param vector
	 * @param g2
	 * @param column_pX
	 * @param zeileOnPage
	 * @param zeilenHoehe
	 * @param firstRowY
	 * @param zeilenBlock
	 * @param colindex
	 * @param columWight
	 * @return Anzahl der gedruckten Zeilen
	 */
	private int drawColumn(Vector vector, Graphics2D g2, int column_pX, int zeileOnPage, int zeilenHoehe, int firstRowY, int zeilenBlock, int colindex, int columWight){
		// Index of the first data row of this row block, with zeileOnPage-1 data rows per page.
		// For example, block 2 with 21 lines starts at row 40.
		int curRow  = zeilenBlock * (zeileOnPage-1);
		int gedruckt = 0;
		
		// Font info
		FontMetrics fontMetrix = g2.getFontMetrics(g2.getFont());
		
		// Hintergrund des Headers grau
		g2.setColor(Color.lightGray);
		// The header cell runs from 4 left of column_pX and is columWight+10 wide. The border at
		// columWight+5 lines up with the right line drawn in fillPage.
		g2.fillRect(column_pX-4, firstRowY-zeilenHoehe+5, columWight+10, zeilenHoehe);
		// vertikale Linie schwarz
		g2.setColor(Color.black);
		g2.drawLine(column_pX+columWight+10-5, firstRowY-zeilenHoehe+5, column_pX+columWight+10-5, firstRowY-zeilenHoehe+5+zeilenHoehe);
		
		// Header
		String headerstr = columnNames.get(colindex).toString();
		// Centred in the unscaled column width: (width - text width)/2 from column_pX.
		g2.drawString(headerstr , (columWight - fontMetrix.stringWidth(headerstr))/2+column_pX, firstRowY);
		
		// Zeilen Nr
		for(int r=1; r<zeileOnPage; r++){
			
			// new Row when aplicapble
			if( curRow < vector.size() ){
				// Data rows use slots 1 and up, because slot 0 at firstRowY holds the header.
				String str = cellText(vector.get(curRow));
				g2.drawString(str , 
							  (columWight - fontMetrix.stringWidth(str))/2+column_pX, 
							  (r)*zeilenHoehe + firstRowY);
				
				// long line
				g2.drawLine(column_pX-5, (r)*zeilenHoehe + firstRowY+5, column_pX+columWight+5, (r)*zeilenHoehe + firstRowY+5);
				
				// Only existing rows advance, so on the last block the remaining slots stay empty.
				// gedruckt counts just the drawn rows, and fillPage sizes the vertical lines by
				// it.
				curRow++;
				gedruckt++;
			}
		}
		
		return gedruckt;
	}
	
	/** Text einer Zelle, eine leere Zelle (null) als "" */
	private static String cellText(Object cell){
		return cell == null ? "" : cell.toString();
	}
	
	/** Breite der Spalte (l\u00e4ngster Text inkl. Header) */
	public int getColumWight(Vector vector, Graphics2D g2, int colIndex){
		// Measured without zoom so column widths and page splits are the same in preview and
		// print. An empty column gets the header width.
		FontMetrics unscaledFontMetrics = getUnZoomedFontMetrics(g2);
		
		// Start Def
		int wight = 0;
		
		// Header weight
		wight = unscaledFontMetrics.stringWidth(columnNames.get(colIndex).toString());
		
		// Findet das l\u00e4ngte Wort
		for(int r=0; r<vector.size(); r++){
			String str = cellText(vector.get(r));
			if(unscaledFontMetrics.stringWidth(str) > wight){
				wight = unscaledFontMetrics.stringWidth(str);
			}
		}
		
		return wight;
	}
	
	/** Breite der Spalte (l\u00e4ngster Text inkl. Header) */
	public int getRowWight(Vector vector, Graphics2D g2, int zeileOnPage, int remender, int colIndex){
		// Same measurement as getColumWight: the widest of the header and all cells, unscaled.
		FontMetrics unscaledFontMetrics = getUnZoomedFontMetrics(g2);
		
		// Start Def
		int wight = 0;
		
		// Header weight
		wight = unscaledFontMetrics.stringWidth(columnNames.get(colIndex).toString());
		
		// Findet das l\u00e4ngte Wort
		for(int r=0; r<vector.size(); r++){
			String str = cellText(vector.get(r));
			if(unscaledFontMetrics.stringWidth(str) > wight){
				wight = unscaledFontMetrics.stringWidth(str);
			}
		}
		
		return wight;
	}
	
	/**
	 * setzt den Seitenindex und liefert dieses Printable
	 * @param pgIndex
	 * @return
	 */
	public Printable getPrintable( int pgIndex){
		// set PageIndex 
		pageIndex = pgIndex;
		
		// print overwrites pageIndex with its own argument.
		return this;
	}
	
	/**
	 * paint the Header (headertext ...)
	 * @param g
	 * @param pg
	 * @return
	 */
	private int paintHeader(Graphics g, PageFormat pg){
		Graphics2D g2 = (Graphics2D)g;
		
        // ermittelt Seitenabmessungen
        int leftMarginX = (int)Math.round(pg.getImageableX());
        int rightMarginX = leftMarginX + (int)Math.round(pg.getImageableWidth());
        int topMarginY = (int)Math.round(pg.getImageableY());
        int wigth = (int)Math.round(pg.getImageableWidth());
		
        // Schriftartgr\u00f6\u00dfe f\u00fcr Heading
		font = new Font("Arial", Font.BOLD, 20);

        // setze Schrift
		g2.setFont(font);
		
		// ermittelt Schrifthoehe
		int realRowHeight = g2.getFontMetrics().getHeight(); 		
		
		// Heading unterstrichen
		int HeadDrawY = topMarginY + realRowHeight;
		// The title baseline is raised by the descent so that descenders end on this underline.
		g2.draw(new Line2D.Double(leftMarginX , HeadDrawY,  rightMarginX, HeadDrawY));
		g2.drawString(title, 
					leftMarginX + (wigth)/2 - g2.getFontMetrics().stringWidth(title)/2, 
					 HeadDrawY - g2.getFontMetrics().getDescent()  );
        
		// H\u00f6he des Headers inkl. Abstand
		return HeadDrawY - topMarginY + 10;
	}

	/**
	 * paint the Footer
	 * @param g
	 * @param pg
	 * @return
	 */
	private int paintFooter(Graphics g, PageFormat pg){
		Graphics2D g2 = (Graphics2D)g;
		
        // ermittelt Seitenabmesungen
        int leftMarginX = (int)Math.round(pg.getImageableX());
        int bottomMarginY = (int)Math.round(pg.getImageableHeight()) + (int)Math.round(pg.getImageableY()); 
        int rightMarginX = leftMarginX + (int)Math.round(pg.getImageableWidth());
        
        // Datum f\u00fcr den Fu\u00dftext
        String date = new SimpleDateFormat("dd.MM.yyyy / HH:mm").format(new Date());
        
		// Schriftartgr\u00f6\u00dfe
		font = new Font("Arial", Font.PLAIN, 10);
       
        // setze schrift
		g2.setFont(font);
		
		int realRowHeight = g2.getFontMetrics().getHeight(); 
        
        // Devider
        int y = bottomMarginY - realRowHeight - 4;
		g2.draw(new Line2D.Double(leftMarginX , y,  rightMarginX, y));
        
        // date
		g2.drawString(date, 
						leftMarginX + 5, 
						bottomMarginY - 3 - g2.getFontMetrics().getDescent()  );
        
		// summOfPages is the value from the last countPages call, because print counts only after
		// the footer is drawn. getPageCount or initPrintable must run first for the right total.
		String pageText = footerText+" "+(pageIndex+1)+" / "+ summOfPages;
		g2.drawString(pageText, 
						rightMarginX - g2.getFontMetrics().stringWidth(pageText) - 10, 
						bottomMarginY - 3 - g2.getFontMetrics().getDescent()  );

		// H\u00f6he des Footers inkl. Abstand
        return bottomMarginY - y + 10;
	}
	
	/** passt die Spalte neben die schon belegte Breite, Spalten breite+15 f\u00fcr Linien */
	private static boolean fitsOnPage(int usedWidth, int columWight, int imagableWidth){
		// The test is strictly less. countPages and fillPage both use it and add 10+width per
		// column, so the columns counted per page match the columns drawn.
		return usedWidth + 15 + columWight < imagableWidth;
	}
	
	/**
	 * Entscheidung \u00fcber die Anzahl der Seiten, bei dem drucken
	 * @param g2
	 * @param pg
	 * @param headerH
	 * @param footH
	 * @return
	 */
	private int countPages(Graphics2D g2, PageFormat pg, int headerH, int footH){

        // ermittelt Seitenabmesungen
        int imagableWidth = (int)Math.round(pg.getImageableWidth());
        int imagableHeight = (int)Math.round(pg.getImageableHeight());

        //ermitteln der Zeilenanzahl
		FontMetrics tmpFontMetrics = getUnZoomedFontMetrics(g2);
		// Unscaled font height plus 5 spacing per row.
		int zeilenH = tmpFontMetrics.getHeight() + 5;
        int freeH = imagableHeight - ( headerH + footH );
        int zeilenOnPage = freeH/zeilenH;


        
        // Ceiling of data rows over rows per page, with one line per page kept for the header. For
        // example, 45 rows and 21 lines give 44/20+1 = 3. Zero rows still give 1 page. This needs
        // at least one column and zeilenOnPage of 2 or more, or it throws.
        pagesInLength = (columns[0].size() - 1) / (zeilenOnPage - 1) + 1;
        pagesInWidth  = 0;
        
        int wightTotal = 0;
        for(int c=0; c<columns.length; c++){
        	int columWight = getColumWight(columns[c], g2, c);
        	// wie viele Seiten muss man in der Breite drucken: ganze Spalten wie in fillPage, Spalten breite+15 f\u00fcr Linien
        	if(c == 0 || !fitsOnPage(wightTotal, columWight, imagableWidth)){
        		// A new page in width starts at column 0 and at every column that no longer fits
        		// beside the previous ones.
        		pageStartColumns.put(new Integer(pagesInWidth++), new Integer( c ));
        		wightTotal = 0;
        	}
        	wightTotal += 10 + columWight;
        }
    	
    	// die weiteren Zeilenbl\u00f6cke beginnen mit denselben Spalten
    	for(int p=pagesInWidth; p<pagesInLength * pagesInWidth; p++){
    		// Pages run row block first, so page p shows the columns of page p % pagesInWidth. For
    		// example, with 3 pages in width, page 4 starts like page 1.
    		pageStartColumns.put(new Integer(p), pageStartColumns.get(new Integer(p % pagesInWidth)));
    	}
    	
    	return pagesInLength * pagesInWidth;
	}
	
	/**rechnet den Seitenindex in den Zeilenblock-Index um
	 * @param index
	 * @return
	 */
	private int getZeilenBlock(int index){
		// Gives (index-1)/pagesInWidth for index 1 and up. For example, pagesInWidth 3 and index 5
		// give block 1. pagesInWidth must be above 0 once index exceeds 1, so countPages has to
		// run first.
		int reg = 0;
		int curP = pagesInWidth;
		
		for(int i=1; i<index+1; i++){
			if( i>1 && (i-1)%curP == 0){
				curP += pagesInWidth;
				reg++;
			}
		}
		
		return reg;
	}
	
	/**
	 * Zeichnen der Tabel auf dem Papier
	 * @param g2
	 * @param pg
	 * @param headerH
	 * @param footH
	 */
	private void fillPage(Graphics2D g2, PageFormat pg, int headerH, int footH){
        
        // ermittelt Seitenabmesungen
        long y = Math.round(pg.getImageableY()) + headerH;
        int startPunkt_pX = (int)Math.round(pg.getImageableX()) + 10;
        int imagableWidth = (int)Math.round(pg.getImageableWidth());
        int imagableHeight = (int)Math.round(pg.getImageableHeight());

        //ermitteln der Zeilenanzahl
		int zeilenH = g2.getFontMetrics().getHeight() + 5;
        // Baseline of the header row, one row height below the header area.
        int firstRowY = Math.round(y+zeilenH);
        int freeH = imagableHeight - ( headerH + footH );
        int zeilenOnPage = freeH/zeilenH;

		// Start Position auf gegebe Seite
        int returned_pixel = 0;
        int colstart = 0;
        // Before any count only page 0 has a known start. For any other page, a missing entry
        // leaves colstart at column 0.
        if(pageIndex == 0 && pageStartColumns.isEmpty() ){
        	
        	pageStartColumns.put(new Integer(0), new Integer( 0 ));  
        	
        } else {
        	Integer tmpIndex = (Integer)pageStartColumns.get(new Integer(pageIndex));
        	if( tmpIndex != null ){
        		colstart = tmpIndex.intValue();
        	}
        }
        
        // ermittle was auf der Seite gedruckt werden muss
        int zeilenBlock = getZeilenBlock( pageIndex+1 );

        // soviele Spalten wie auf die Seite passen
		for(int c=colstart; c<columns.length; c++){
			
			// Spalte von Vector
			Vector vec = columns[c];
			
			// colom wight
			int columWight = getColumWight(vec, g2, c);
			
			// passt die Spalte noch auf die Seite, die erste immer
			if(c == colstart || fitsOnPage(returned_pixel, columWight, imagableWidth)) {
				
				// Rows von gegebenen Vector
				int rownReturned = drawColumn(vec, g2, returned_pixel + startPunkt_pX, zeilenOnPage, zeilenH, firstRowY, zeilenBlock, c, columWight);
				
				// prepare next, den kasten schlie\u00dfen und wight berechnen
				if( c == colstart ){	// Linie an erste Spalte
					// The first column of a page also gets the left border, from the header top to
					// below the last drawn row.
					g2.drawLine(	
								startPunkt_pX-5, 
								firstRowY-zeilenH+5, 
								startPunkt_pX-5, 
								firstRowY+(zeilenH*rownReturned)+5 //Linien um ein n\u00e4chtes H\u00f6her setzten sonst fehlt Linie unter der letzte Zeile
							);
				}
				
				// Linie rechts der Spalte
								g2.drawLine(	
										returned_pixel + startPunkt_pX+columWight+5, 
										firstRowY, 
										returned_pixel + startPunkt_pX+columWight+5, 
										firstRowY+(zeilenH*rownReturned)+5 //Linien um ein n\u00e4chtes H\u00f6her setzten sonst fehlt Linie unter der letzte Zeile
									);			
				//nexter Startpunkt
				returned_pixel += 10 + columWight;
			} else {
				
				// merke auf welcher Spalte gestoppt wurde, if not allready stored
				if( !pageStartColumns.containsKey(new Integer( pageIndex+1 )) ){
					// Entries put by countPages are kept; this only records a stop that was not
					// counted before.
					pageStartColumns.put(new Integer(pageIndex+1), new Integer( c ));
				}
				
				break;
			}
		}
	}
	
	/**
	 * Startseitenumer
	 * @param index
	 */
	public void setStartPage(int index){
		startPage = index;
	}
	
	/**
	 * Drucken Methode von Printable
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
		throws PrinterException {

			// Job page startPage prints table page 0.
			pageIndex -= startPage;
			// Set before painting, since paintFooter reads this field for the page number.
			this.pageIndex = pageIndex;
			
			// paint Header
			int headerH = paintHeader(g, pageFormat);

			// paint footer
			int footH = paintFooter(g, pageFormat);
			
			// Generate 2D graphics, needed for scaling
			Graphics2D g2 = (Graphics2D)g;
			
			// Definiere Schriftart
			g2.setFont(font);
			
			// Anzahl der Seiten, muss vor dem Drucken berechnet werden
			summOfPages  = countPages(g2, pageFormat, headerH, footH);
			
			// Seite existiert nicht
			if(pageIndex >= summOfPages ){
				return NO_SUCH_PAGE;
			}
			
			// Fill current page
			fillPage(g2, pageFormat, headerH, footH);
			
			return PAGE_EXISTS;
	}
	
	/**
	 * f\u00fcr Preview: ermittelt die Anzahl der Seiten
	 */
	public int getPageCount( PageFormat format  ){

		// Drucken ins Image
		Graphics g = new BufferedImage((int)format.getWidth(), 
						 (int)format.getHeight(), 
						  BufferedImage.TYPE_INT_ARGB).getGraphics();
		
		// paint Header, damit summOfPages ermittelt wird
		int headerH = paintHeader(g, format);

		// paint footer
		int footH = paintFooter(g, format);
		
		// Generate 2D graphics, needed for scaling
		Graphics2D g2 = (Graphics2D)g;
		
		// Anzahl der Seiten
		summOfPages  = countPages(g2, format, headerH, footH);
		
		return summOfPages;		
	}
	
	/**
	 * get aktuelle Seite
	 *
	 */
	public int getIndexForPage(){
		return pageIndex;
	}
		
	/** FontMetrics ohne Zoom */
	public FontMetrics getUnZoomedFontMetrics( Graphics2D g2){
		/*
		 * ermittle unzoomed FontMetrics \u00fcber einen eigenen Rendering Context mit Skalierung 1
		 */
		Graphics2D unscaledG2 = (new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB)).createGraphics();
		// getTransform hands back a copy, and setToScale replaces the whole matrix including
		// translation. The measuring context is therefore identity, and widths do not depend on
		// the preview zoom.
		AffineTransform t = g2.getTransform();
		t.setToScale(1,1);
		unscaledG2.setTransform(t);
		unscaledG2.setFont(g2.getFont());
		return unscaledG2.getFontMetrics(unscaledG2.getFont()); 
	}
	
	/**
	 * setzt den Zustand des Printable zur\u00fcck und z\u00e4hlt die Seiten neu
	 * @param format
	 */
	public void initPrintable(PageFormat format){

		// reinitialisieren der Anzahlen
		summOfPages   = 0;
		// Counts and column starts belong to one page format. Old start entries would survive,
		// because countPages only adds and fillPage keeps existing keys.
		pagesInLength = 0;
		pagesInWidth  = 0;
		
		if(pageStartColumns!=null){
			pageStartColumns.clear();
		}
		pageStartColumns  = new HashMap();
		
		// Reset here, so setStartPage has to be called after initPrintable.
		startPage          = 0;
		
		// count pages
		getPageCount(format);
	}
}
