/*
 * Adapts a TabelPrintable into a Pageable that uses one stored page format for every page. The
 * page count and each page's printable come from the wrapped object, asked with that format.
 */
package de.tortalin.print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class  PrintableWrapper implements Pageable {



	private TabelPrintable printable = null;

	private PageFormat format;



	public PrintableWrapper(TabelPrintable printable, PageFormat format) {

		super();

		this.printable = printable;
		this.format = format;

	}

	public int getNumberOfPages() {

		return this.printable.getPageCount(format);
	}

	public PageFormat getPageFormat(int pageIndex) throws
    			IndexOutOfBoundsException {
		// The index is ignored, so every page gets the same format.
		return this.format;
	}



	public Printable getPrintable(int pageIndex)  throws
    			IndexOutOfBoundsException {
		return this.printable.getPrintable(pageIndex);
	}

	/**
	 * Replaces the stored format and re-prepares the wrapped printable for it, whereas the
	 * constructor only stores the format.
	 */
	public void initPageable(PageFormat format){
		this.format = format;
		if (this.printable!=null)this.printable.initPrintable(format);
	}

}
