/*
 * Portrait PageFormat sized to A4 paper in points, with a 0.78-inch margin on every side.
 */
package de.tortalin.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class PageFormatDinA4 extends PageFormat {
  private Paper a4Paper = new Paper();


  public PageFormatDinA4() {

    super();

    double A4_WIDTH = 8.26, A4_HEIGHT = 11.69;
    // Paper becomes 8.26 × 72 = 594.72 by 11.69 × 72 = 841.68 points.
    a4Paper.setSize(A4_WIDTH * 72, A4_HEIGHT * 72);
    double leftMargin = 0.78;
    double rightMargin = 0.78;
    double topMargin = 0.78;
    double bottomMargin = 0.78;

    // x,y,width,height: the margins are given in inches,
    // so they are multiplied by 72, because
    // 72 Units in postscript = 1 inch

    double bodyWidth = (A4_WIDTH - leftMargin - rightMargin) * 72;
    // Body is (8.26 − 1.56) × 72 = 482.4 wide and (11.69 − 1.56) × 72 = 729.36 high in points.
    double bodyHeight = (A4_HEIGHT - topMargin - bottomMargin) * 72;

    // The printable area starts 0.78 × 72 = 56.16 points from the left and top edges.
    a4Paper.setImageableArea((leftMargin * 72),
                             (topMargin * 72),
                             bodyWidth,
                             bodyHeight);

    setPaper(a4Paper);
    setOrientation(PageFormat.PORTRAIT);
  }

}
