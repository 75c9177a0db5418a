/*
 * Text helpers: one draws white text with a 1 px black outline, the other pads short strings with
 * zeros before the first digit.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextUtil {
    static {
        new Random();
    }

    /**
     * 绘制带黑色描边的文本
     */
    public static void drawOutlinedString(Graphics g, String s, int x, int y, Font f, int t, int u, int v) {
        // Black copies at all nine offsets in a 3x3 grid, then white on top, give a 1 px outline.
        g.setFont(f);
        g.setColor(0x000000);
        // HCENTER|BOTTOM makes x,y the centre of the text's bottom edge.
        g.drawString(s, x - 1, y - 1, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString(s, x - 1, y, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString(s, x - 1, y + 1, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString(s, x, y - 1, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString(s, x, y, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString(s, x, y + 1, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString(s, x + 1, y - 1, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString(s, x + 1, y, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString(s, x + 1, y + 1, Graphics.HCENTER | Graphics.BOTTOM);
        // The white pass goes last at the unshifted position, so the black copies show only around
        // the glyph edges.
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
    /**
     * 补零：非逗号字符少于 2 个时，在第一个数字前补 0（第二个参数未使用）
     */
    public static String padLeadingZeros(String s, int minDigits) {
        String r = s;
        int dc = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (s.charAt(i) != ',') {
                dc++;
            }
        }
        // Commas don't count, so "1,2" has two counted characters and is returned as is.
        if (2 <= dc) {
            return s;
        }
        String p = "";
        // Builds 2 - dc zeros: one for a single counted character, two for none.
        for (int i = 0; i < 2 - dc; i++) {
            p = new StringBuffer(String.valueOf(p)).append("0").toString();
        }
        String pf = "";
        for (int i = 0; i < len; i++) {
            // Zeros go before the first digit, keeping any prefix, so ",7" becomes ",07"; with no
            // digit the string is returned unchanged.
            if (Character.isDigit(s.charAt(i))) {
                int idx = i;
                if (idx > 0) {
                    pf = s.substring(0, idx);
                }
                r = new StringBuffer(String.valueOf(pf)).append(p).append(s.substring(idx, len)).toString();
                break;
            }
        }
        return r;
    }
}
