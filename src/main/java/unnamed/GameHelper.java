/*
 * Bundles the game's drawing, image, math, storage and sound helpers around a MIDP Graphics
 * context, plus thin forwarders into GameState and TileMap. Most drawing helpers set a clip before
 * each draw and turn a size key into a system font. Image helpers round-trip pictures through
 * row-major ARGB int arrays. Instance state ties some calls together: extractPixels records the
 * size that imageFromPixels reuses, playSound creates the Player that play and stop drive,
 * drawParticles refills its particle list when empty, and setMessage arms a frame countdown that
 * each drawScrollingMessage call advances.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameHelper
{
    
    /**
     * Shared generator for randomInt and for particle velocities, lifetimes and colours.
     */
    private Random random;
    /**
     * Per-frame scratch buffers for the message backdrop tile: the tile's opaque pixels, and the
     * copy whose alpha drawScrollingMessage lowers.
     */
    private int[] sourcePixels;
    private int[] fadedPixels;
    /**
     * Size recorded by extractPixels for imageFromPixels. drawScrollingMessage overwrites both
     * with its 10x10 tile size, so imageFromPixels belongs right after the matching extractPixels
     * call.
     */
    private int imageHeight;
    private int imageWidth;
    /**
     * At most one player exists at a time; playSound closes the previous one before creating the
     * next.
     */
    private Player player;
    /**
     * Stream for the last sound loaded; it is handed to the Player, which reads from it.
     */
    private InputStream resourceStream;
    /**
     * Live TimedBox particles; an empty list makes the next drawParticles call spawn a fresh
     * burst.
     */
    private Vector particles;
    private String text;
    /**
     * Vertical shift of the message band's top edge from screenHeight/6. It falls by 2 per frame
     * while the band opens, so the band grows upward as scrollExtent grows by 4.
     */
    private int scrollOffset;
    /**
     * Height of the message band in pixels.
     */
    private int scrollExtent;
    /**
     * Frames left for the current message: above 20 the band opens, from 6 to 20 the text shows,
     * and from 1 to 5 the band closes.
     */
    private int fadeTimer;
    
    /**
    * Helper class for the game: particles, tiles, math, collision, etc.
    */
    public GameHelper()
    {
        random = new Random();

        sourcePixels = null;
        fadedPixels = null;
        imageHeight = 0;
        imageWidth = 0;
        player = null;

        particles = new Vector();
        text = "";
        scrollOffset = 0;
        scrollExtent = 0;
        fadeTimer = 0;
    }

    public static long currentTime()
    { return System.currentTimeMillis(); }

    /**
     * Returns a value from min to max inclusive. For n = max + 1 - min, the remainder of nextInt()
     * lies strictly between -n and n, its absolute value is 0..n-1, and min shifts it. For min 3
     * and max 5, n is 3, remainders -2..2 fold to 0..2, and the result is 3..5. max must not be
     * min - 1, since n = 0 makes % throw ArithmeticException.
     */
    public final int randomInt(int min, int max)
    { return (absoluteValue(random.nextInt() % (max + 1 -min)) + min); }

    /**
     * Width depends on the text, but height is the font's line height whatever the content, so
     * callers pass a single character when they only want line height. A dimension key other than
     * the width or height key returns 0, as does a null text after logging.
     */
    public static int measureText(String text, String size, String dim)
    {
        if (text == null) {
            System.out.println("获取文字宽高String为NULL");
            return 0;
        }
        int fontSize = Font.SIZE_MEDIUM;
        // An unmatched size stays medium.
        if (size == "大") { fontSize = Font.SIZE_LARGE; }
        if (size == "中") { fontSize = Font.SIZE_MEDIUM; }
        if (size == "小") { fontSize = Font.SIZE_SMALL; }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
        if (dim == "宽") { return font.stringWidth(text); }
        if (dim == "高") { return font.getHeight(); }
        return 0;
    }

    /**
     * Integer square root of the squared distance by Newton's iteration from a guess of 2. It
     * stops once a step no longer lowers the estimate (checked from the second step on) or after
     * 25 steps. For (0,0) and (3,4) the square is 25 and the guesses run 7, 5, 5, so it returns 5.
     * Identical points give 0 without iterating.
     */
    public final int distance(int x1, int y1, int x2, int y2)
    {
        int i;

        if((i = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0) {
            return 0;
        } else {
            int j = 2;
            int k = 0;
            for(int l = 0; l < 25; l++) {
                j = (j + i / j) / 2;
                if(k <= j && l != 0) { break; }
                k = j;
            }
            return j;
        }
    }

    /**
     * Counts display rows when each string is cut into rows of wl characters: full rows plus one
     * for any remainder. A 25-character string with wl 10 gives 2 + 1 = 3. An empty string adds
     * nothing, and wl 0 throws ArithmeticException.
     */
    public static int countWrappedLines(String[] text, int wl)
    {
        int i = 0;
        for(int j = 0; j < text.length; j++) {
            if(text[j].length() / wl != 0)  i += text[j].length() / wl;
            if(text[j].length() % wl != 0)  i++;
        }
        return i;
    }

    /**
     * Copies every pixel into a width*height array with scanlength equal to width, so pixel (x, y)
     * sits at y*width + x.
     */
    private static int[] getPixels(Image image)
    {
        int i = image.getWidth();
        int i1 = image.getHeight();
        int[] pixels = new int[i * i1];
        image.getRGB(pixels, 0, i, 0, 0, i, i1);
        return pixels;
    }

    /** 取图片的ARGB像素, 并记下它的宽高 */
    public final int[] extractPixels(Image image)
    {
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        return getPixels(image);
    }

    /** 用上次 extractPixels 记下的宽高生成图片 */
    public final Image imageFromPixels(int[] pixels)
    {
        return createArgbImage(pixels, imageWidth, imageHeight);
    }

    /**
     * Drops the alpha byte and returns red, green and blue as 0..255 values; 0x123456 gives {0x12,
     * 0x34, 0x56}.
     */
    private static int[] splitRgb(int i) {
        i &= 0xffffff;
        int[] value = new int[3];
        value[0] = (i >> 16) & 0xff;
        value[1] = (i >> 8) & 0xff;
        value[2] = i & 0xff;
        return value;
    }

    /**
     * processAlpha true makes the image honour each pixel's alpha byte, which the fading code
     * depends on.
     */
    private static Image createArgbImage(int[] pixels, int i,
            int i1) {
        Image image = null;
        image = Image.createRGBImage(pixels, i, i1, true);
        return image;
    }

    /**
     * Returns null for a null path or when the resource can't be loaded (the IOException is only
     * logged), so callers must check the result before drawing.
     */
    public static Image loadImage(String s){
    	if(s==null) return null;
    	Image image = null;

		try {
			image = Image.createImage(s);

		} catch (IOException _ex) {
			System.out.println(s+"图片加载错误");
		}
		return image;
    }

    /**
     * Shows one window of a larger image: the clip is the window, and the image is drawn offset by
     * tileX, tileY from the window's corner. With a strip of 16-pixel frames, tileX -32 places the
     * frame starting at x 32 inside the clip. MIDP treats anchor 0 as top-left.
     */
    public static void drawImageClipped(Graphics g, Image image, int clipX,int clipY,int clipW,int clipH, int tileX, int tileY)
    {
        g.setClip(clipX, clipY, clipW, clipH);
        g.drawImage(image, tileX + clipX, tileY + clipY, 0);
    }
    
    /**
     * Reverses each row in place by swapping pixel k with pixel width-1-k over the first half. For
     * width 5 it swaps 0 with 4 and 1 with 3, leaving the middle column.
     */
    public final Image mirrorHorizontal(Image image)
    {
        int i = image.getWidth();
        int i1 = image.getHeight();
        int[] pixels = getPixels(image);
        for(int index = 0; index < i1; index++) {
            int scanlineEnd = (index + 1) * i;
            for(int k = 0; k < i / 2; k++) {
                int tmp = pixels[i * index + k];
                pixels[i * index + k] = pixels[scanlineEnd - 1 - k];
                pixels[scanlineEnd - 1 - k] = tmp;
            }
        }
        return createArgbImage(pixels, i, i1);
    }

    /**
     * Fills output row r from source row height-1-r: the source index length - r*width - width + k
     * equals (height-1-r)*width + k.
     */
    public final Image mirrorVertical(Image image)
    {   
        int i = image.getWidth();
        int i1 = image.getHeight();
        int[] pixels = getPixels(image);
        int[] mirrored = new int[pixels.length];
        for(int index = 0; index < i1; index++) {
            int rowOffset = i * index;
            for(int k = 0; k < i; k++)
                mirrored[rowOffset + k] = pixels[pixels.length - rowOffset - i + k];
        }
        return createArgbImage(mirrored, i, i1);
    }

    /**
     * The clip matches the image bounds, so the draw cannot spill beyond the image.
     */
    public static void drawImageAt(Graphics g, Image image, int x, int y){
        g.setClip(x, y, image.getWidth(), image.getHeight());
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * Nearest-neighbour scaling to x by y. Two accumulator loops build lookup tables, rows for
     * output rows and columns for output columns. Each loop steps the source index and the output
     * index whenever its running sum passes the larger of the two sizes. Scaling height 2 to 4
     * gives rows {0, 0, 1, 1}. Same-size input returns the original object, not a copy.
     */
    public static Image scaleImage(Image image, int x, int y) {
        if(image.getWidth() == x && image.getHeight() == y) return image;
        int i = image.getWidth();
        int i1 = image.getHeight();
        int[] pixels = new int[i * i1];
        image.getRGB(pixels, 0, i, 0, 0, i, i1);

        int[] rows = new int[y];
        int[] columns = new int[x];

        int rowIndex = 0;
        int j = 0;
        int ACC_S = 0;
        int ACC_D = 0;
        int limit = i1 > y ? i1 : y;
        for(int index = 0; index <= limit; index++)
        {
            rows[j] = rowIndex;
            ACC_S += i1; ACC_D += y;
            if(ACC_S > limit)
                {  ACC_S -= limit; rowIndex++; }
            if(ACC_D > limit)
                {  ACC_D -= limit; j++; }
        }

        int columnIndex = 0;
        int i5 = 0;
        ACC_S = 0; ACC_D = 0;
        limit = i > x ? i : x;
        for(int index = 0; index <= limit; index++)
        {
            columns[i5] = columnIndex;
            ACC_S += i; ACC_D += x;
            if(ACC_S > limit)
                { ACC_S -= limit; columnIndex++; }
            if(ACC_D > limit)
                { ACC_D -= limit; i5++; }
        }

        int[] scaled = new int[x * y];
        int scaledOffset = 0;
        int sourceOffset = 0;
        int lastRow = -1;
        for(int i6 = 0; i6 < y; i6++)
        {
            // A repeated row entry copies the previous output row instead of resampling. lastRow
            // starts at -1, so the first row is always sampled and the copy never reads before the
            // array.
            if(lastRow == rows[i6])
            {
                System.arraycopy(scaled, (scaledOffset - x), scaled, scaledOffset, x);
            } else
            {
                int outIndex = 0;
                for(int i8 = 0; i8 < x; i8++)
                {
                    scaled[scaledOffset + outIndex] = pixels[sourceOffset + columns[i8]];
                    if(0 == scaled[scaledOffset + outIndex])
                        scaled[scaledOffset + outIndex] &= 0xffffff;
                    outIndex++;
                }
                // sourceOffset starts at source row 0. After each sampled row it moves forward by
                // the change in rows[], counted in whole source rows.
                sourceOffset += (rows[i6] - lastRow) * i;
            }
            lastRow = rows[i6];
            scaledOffset += x;
        }

        return createArgbImage(scaled, x, y);
    }
    
    /**
     * Draws at x 10 and y barY + 10 with bar height 10. It lays down a black background, a
     * gradient filled to (barW / totalItems) * done, a white outline, and a small label just
     * above. Integer division can make the fill fall short: barW 200, totalItems 3 and done 3 fill
     * 66*3 = 198. totalItems 0 throws ArithmeticException.
     */
    public final void drawLoadingBar(Graphics g, int barX, int barY, int barW, int unusedW, int totalItems, int done)
    {
        drawColoredRect(g, 0, true, 10, 10 + barY, barW, 10);
        drawGradient(g, 10, 10 + barY, (barW / totalItems) * done, 10, 0x662C91, 0xE2C8F6, 1);
        drawColoredRect(g, 0xffffff, false, 10, 10 + barY, barW, 10);
        drawTextInRect(g, "loading......", 0xffffff, 10, (10 + barY) - measureText("单", "小", "高") - 2, measureText("loading......", "小", "宽"), measureText("单", "小", "高"), 0, 0, "小");
    }

    /**
     * The clip is one pixel larger each way because drawRect covers width+1 by height+1 pixels;
     * fillRect stays within width by height.
     */
    public static void drawColoredRect(Graphics g, int color, boolean fill, int x, int y,int width, int height)
    {
        g.setColor(color);
        g.setClip(x, y, width + 1, height + 1);
        if(!fill)
            g.drawRect(x, y, width, height);
        else
            g.fillRect(x, y, width, height);
    }

    /**
     * Fills with a colour given as separate 0..255 channels; drawGradient uses it for its
     * one-pixel strips.
     */
    private static void fillRgbRect(Graphics g, int r, int g2, int b, boolean fill, int x, int y, int width, int height)
    {
        g.setColor(r, g2, b);
        g.setClip(x, y, width + 1, height + 1);
        g.fillRect(x, y, width, height);
    }
    
    /**
     * Draws a full disc of diameter 2r centred on (cx, cy), clipped to its bounding square plus
     * one pixel of margin on each side.
     */
    public static void fillCircle(Graphics g, int color, boolean unused, int cx, int cy, int r)
    {
        g.setColor(color);
        g.setClip((cx - r) - 1, (cy - r) - 1, (r << 1) + 2, (r << 1) + 2);
        g.fillArc(cx - r, cy - r, r << 1, r << 1, 0, 360);
    }
   
    /**
     * Clips to the string's own width and line height at (x, y), and that clip stays set on g
     * afterwards. Null text is logged and skipped.
     */
    public static void drawText(Graphics g, String string, int color, int x, int y, String size)
    {
        if(string == null) {
            System.out.println("需要绘制的文字为NULL");
            return;
        }
        int fontSize = Font.SIZE_MEDIUM;
        if(size == "大") fontSize = Font.SIZE_LARGE;
        if(size == "中") fontSize = Font.SIZE_MEDIUM;
        if(size == "小") fontSize = Font.SIZE_SMALL;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
        g.setFont(font);
        g.setColor(color);
        g.setClip(x, y, font.stringWidth(string), font.getHeight());
        g.drawString(string, x, y, Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * Positions text by screen fraction, then shifts it by the alignment key. With screenWidth
     * 240, xPct 0.5, the centre key and a 60-pixel string, targetX is 120 and rx is -30, so
     * drawing starts at 90. align must not be null, since equals is called on it.
     */
    public static void drawTextAligned(Graphics g, String string, int color,
                                        double xPct, double yPct,
                                        String align, String size)
    {
        if (string == null) {
            System.out.println("需要绘制的文字为NULL");
            return;
        }

        int fontSize = Font.SIZE_MEDIUM;
        if (size == "大") fontSize = Font.SIZE_LARGE;
        if (size == "中") fontSize = Font.SIZE_MEDIUM;
        if (size == "小") fontSize = Font.SIZE_SMALL;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);

        // 默认偏移为左上角
        int rx = 0, ry = 0;

        if (align.equals("左上")) {
            rx = 0; ry = 0;
        }
        if (align.equals("右上")) {
            rx = -font.stringWidth(string); ry = 0;
        }
        if (align.equals("中")) {
            rx = -font.stringWidth(string) / 2; ry = -font.getHeight() / 2;
        }
        if (align.equals("左下")) {
            rx = 0; ry = -font.getHeight();
        }
        if (align.equals("右下")) {
            rx = -font.stringWidth(string); ry = -font.getHeight();
        }

        // The cast truncates toward zero.
        int targetX = (int) ((double)GameCanvas.screenWidth * xPct);
        int targetY = (int) ((double)GameCanvas.screenHeight * yPct);
        int finalX = targetX + rx;
        int finalY = targetY + ry;

        g.setFont(font);
        g.setColor(color);
        g.setClip(finalX, finalY, font.stringWidth(string), font.getHeight());
        g.drawString(string, finalX, finalY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Clips to the caller's rectangle rather than to the text size, so text wider than width is
     * cut off. Drawing always starts at the rectangle's top-left corner.
     */
    public static void drawTextInRect(Graphics g, String string, int color,int x, int y, int width, int height, int paddingX, int paddingY, String size)
    {
        if(string == null) {
            System.out.println("需要绘制的文字为NULL");
            return;
        }
        int fontSize = Font.SIZE_MEDIUM;
        if(size == "大") fontSize = Font.SIZE_LARGE;
        if(size == "中") fontSize = Font.SIZE_MEDIUM;
        if(size == "小") fontSize = Font.SIZE_SMALL;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
        g.setFont(font);
        g.setColor(color);
        g.setClip(x, y, width, height);
        g.drawString(string, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws outlined text: four copies in color2 shifted one pixel left, right, up and down, then
     * color1 on top. The last draw must be the fill colour, or the outline would cover it.
     */
    public final void drawString(Graphics g, String lable, int color1, int color2, int textX, int textY, String size)
    {
        if(lable == null) {
            System.out.println("需要绘制的文字为NULL");
            return;
        }
        drawText(g, lable, color2, textX - 1, textY, size);
        drawText(g, lable, color2, textX + 1, textY, size);
        drawText(g, lable, color2, textX, textY - 1, size);
        drawText(g, lable, color2, textX, textY + 1, size);
        drawText(g, lable, color1, textX, textY, size);
    }

    /**
     * Centres each string on centerX, cut into rows of maxRows characters stacked one font line
     * apart from top. lineY keeps counting across strings, so each string starts below the
     * previous one. A string takes length/maxRows + 1 rows: 25 characters with maxRows 10 give
     * rows of 10, 10 and 5, while 20 characters give two full rows and then an empty one. Text is
     * always white, and maxRows 0 throws ArithmeticException.
     */
    public final void drawWrappedText(Graphics g, String[] lines, int x, int y, int centerX, int top, String size, int maxRows)
    {
        if (lines == null)
        {
            System.out.println("需要绘制的文字为NULL");
            return;
        }

        int fontSize = Font.SIZE_MEDIUM;
        if (size == "大") fontSize = Font.SIZE_LARGE;
        if (size == "中") fontSize = Font.SIZE_MEDIUM;
        if (size == "小") fontSize = Font.SIZE_SMALL;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
        g.setFont(font);
        g.setColor(0xffffff);

        int lineY = 0;
        for (int i = 0; i < lines.length; i++)
        {
            int offset = 0;
            for (int j = 0; j < lines[i].length() / maxRows + 1; j++)
            {
                int tx = 0;
                // Measures only the current chunk, whose end is clamped to the string length, so a
                // short last chunk is still centred.
                tx = (centerX - (measureText(lines[i].substring(offset, offset + maxRows < lines[i].length() ? offset + maxRows : lines[i].length()), size, "宽") / 2));
                if (offset + maxRows <= lines[i].length())
                {
                    drawText(g,lines[i].substring(offset, offset + maxRows),0xffffff,tx,top + measureText("单", size, "高") * lineY,size);
                    offset += maxRows;
                } else
                {
                    drawText(g, lines[i].substring(offset, lines[i].length()), 0xffffff, tx,top + measureText("单", size, "高") * lineY,size);
                }
                lineY++;
            }
        }
    }

    /**
     * Draws a linear gradient from start to end. Path 0 draws one-pixel rows down the height, path
     * 1 draws one-pixel columns across the width, and any other value draws nothing. Each channel
     * steps by (end - start) / span per pixel, truncated. Red from 0 to 200 over width 100 steps
     * by 2.0, so column 50 gets 100 and the last column gets 198, one step short of end.
     */
    public final void drawGradient(Graphics g, int x, int y, int width, int height, int start, int end, int path) {
        int rgb1[] = splitRgb(start);
        int rgb2[] = splitRgb(end);
        double rGap = (double)(rgb2[0] - rgb1[0]) / (double)(path != 0 ? width : height);
        double gGap = (double)(rgb2[1] - rgb1[1]) / (double)(path != 0 ? width : height);
        double bGap = (double)(rgb2[2] - rgb1[2]) / (double)(path != 0 ? width : height);
        if(path == 0) {
            for(int i = 0; i < height; i++) {
                fillRgbRect(g, rgb1[0] + (int)(rGap * (double)i), rgb1[1] + (int)(gGap * (double)i)  , rgb1[2] + (int)(bGap * (double)i)  , true, x, y + i, width, 1);
            }
        }
        if(path == 1) {
            for(int i = 0; i < width; i++)
                fillRgbRect(g, rgb1[0] + (int)(rGap * (double)i), rgb1[1] + (int)(gGap * (double)i)  , rgb1[2] + (int)(bGap * (double)i)  , true, x + i, y, 1, height);
        }
    }

    /**
     * Edges that only touch count as intersecting: (0,0,10,10) and (10,0,5,5) share x 10 and
     * return true.
     */
    public static boolean rectsIntersect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (x1 > x2 + w2 || x1 + w1 < x2 || y1 > y2 + h2 || y1 + h1 < y2)
            return false;
        else
            return true;
    }

    private static int absoluteValue(int i) {
        if(i < 0) return -i;
        return i;
    }

    /**
     * Returns true when fewer than 100 ms have passed on System.currentTimeMillis() since
     * lastTime.
     */
    public static boolean isRecent(long lastTime, long now) {
        if(System.currentTimeMillis() - lastTime < 100L)  return true;
        return false;
    }

    public static void openUrl(GameMIDlet mlt, String url) {
        try {
            mlt.platformRequest("http://" + url);
        } catch (ConnectionNotFoundException err) {
            System.out.println(url + " 打开错误");
        }
    }

    /**
     * Reads a resource as UTF-8 lines split on CR LF pairs, after skipping its first three bytes.
     * Only text followed by CR LF becomes a line: "ab\r\ncd\r\n" gives {"ab", "cd"}, while
     * "ab\r\ncd" gives only {"ab"}. A lone LF or CR stays inside the line.
     */
    public final String[] readLines(String filename) {
        InputStream file = getClass().getResourceAsStream(filename);
        DataInputStream dis = new DataInputStream(file);
        try {
            dis.skip(3L);
        } catch (IOException _ex) {
            _ex.printStackTrace();
        }
        byte[] buffer = new byte[2048];
        int total = 0;
        try {
            // Reads until 2048 bytes or the end of the file; anything past 2048 bytes is not seen.
            for (int n = 0; n != -1 && total < buffer.length; n = dis.read(buffer, total, buffer.length - total))
                total += n;
        } catch (IOException _ex) {
            System.out.println("total = dis.read(b);");
        }
        try {
            dis.close();
        } catch (IOException _ex) {
            _ex.printStackTrace();
        }
        String[] result = null;
        int lineCount = 0;
        // The first pass counts CR LF pairs so the array can be sized before the second pass fills
        // it.
        for(int i = 0; i < total; i++)
            if(13 == buffer[i] && i + 1 < total && 10 == buffer[i + 1]) lineCount++;
        result = new String[lineCount];
        int lastIndex = 0;
        int lineIndex = 0;
        for(int index = 0; index < total ; index++)
        {
            if(13 == buffer[index] && index + 1 < total && 10 == buffer[index + 1])
            {
                try {
                    result[lineIndex] = new String(buffer, lastIndex, index - lastIndex, "UTF-8");
                } catch (Exception _ex) {
                    System.out.println("(s[z] = new String");
                }
                // Steps past both CR and LF so the next line starts after them.
                lastIndex = index + 2;
               
                if(lineIndex < result.length)lineIndex++;
            }
        }
        return result;
    }

    public static long loadLongRecord(String path) {
        long ret = 0L;
        RecordStore store = null;
        try {
            // Create is true, so a first run makes an empty store. getRecord(1) then throws, the
            // store is closed and 0 is returned as the default.
            store = RecordStore.openRecordStore(path, true);
            byte[] bf = store.getRecord(1);
            ByteArrayInputStream by = new ByteArrayInputStream(bf);
            DataInputStream dis = new DataInputStream(by);
            // Record 1 holds the 8-byte big-endian long written by saveLongRecord.
            ret = dis.readLong();
            dis.close();
            store.closeRecordStore();
        } catch (Exception err) {
            System.out.println("读取错误");
            try {
                if (store != null) store.closeRecordStore();
            } catch (Exception e) {
            }
        }
        return ret;
    }
    /** loadLongRecord 读取的记录: 没有则新建, 有则改写第1条 */
    public static void saveLongRecord(String path, long value) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bo);
            // writeLong produces the 8 bytes that loadLongRecord reads back.
            dos.writeLong(value);
            byte[] bf = bo.toByteArray();
            RecordStore store = RecordStore.openRecordStore(path, true);
            // In a new store the first added record gets ID 1, which is the ID later read and
            // overwritten.
            if (store.getNumRecords() == 0) {
                store.addRecord(bf, 0, bf.length);
            } else {
                store.setRecord(1, bf, 0, bf.length);
            }
            store.closeRecordStore();
        } catch (Exception err) {
            System.out.println("保存错误");
        }
    }
    /**
     * Loads the resource as MIDI for "mid" or WAV for "wav" and sets the loop count (1 plays once,
     * -1 repeats indefinitely). It does not start playback, so call play afterwards. Load failures
     * are logged.
     */
    public final void playSound(String path, String mediaType, int repeatTimes){
    
    	resourceStream = this.getClass().getResourceAsStream(path);
        try{
            // Closing releases the previous player's resources before the new one replaces it.
            if(player!=null) player.close();
            if(mediaType=="mid") player = Manager.createPlayer(resourceStream, "audio/midi");
            if(mediaType=="wav") player = Manager.createPlayer(resourceStream, "audio/x-wav");

            player.setLoopCount(repeatTimes);
        } catch(IOException IOException_e){
        	System.out.println("载入音乐错误1"+path);
        } catch ( MediaException MediaException_e ){
				System.out.println("载入音乐错误2"+path);
        }
    }
    public final void play(){
    	try{
    		// Exceptions, including having no player yet, are ignored.
    		if(player.getState()==Player.STARTED)return;
          player.start();
        } catch(Exception error){

        }
    }
    public final void stop(){
    	try{
    		// Only a started player is stopped. MMAPI stop pauses, so a later play resumes from
    		// the same position. Exceptions are ignored.
    		if(player.getState()!=Player.STARTED)return;
          player.stop();
        } catch(Exception error){

        }
    }

    /**
     * Returns a point on a circle: degrees are converted with π/180, x = cx + r·cos and y = cy +
     * r·sin, truncated toward zero. Since screen y grows downward, increasing angles turn
     * clockwise on screen. For cy 50, r 10 and angle 90, the y result is 60. Any axis other than x
     * or y (in either case) is logged and gives 0.
     */
    public static int projectCoordinate(String axis, int cx, int cy, int r, int angle) {
        double radian = (double)angle * 0.017453292519943295D;
        if(axis == "x" || axis == "X") {
            int x = (int)(cx + (double)r * Math.cos(radian));
            return x;
        }
        if(axis == "y" || axis == "Y") {
            int y = (int)(cy + (double)r * Math.sin(radian));
            return y;
        } else {
            System.out.println("String输入错误只能输入x或y");
            return 0;
        }
    }
    /**
     * Animates a burst. When the list is empty it spawns 50 particles at (x, y), with steps of
     * -19..19 from nextInt()%20 and lifetimes of 300..899 ms. Each call draws every particle as a
     * 3x3 dot in one random light colour (each channel 127..253). It then moves each particle by
     * its height and speed fields, damps those steps and drops expired particles. Finally it
     * redraws the survivors as 4x4 dots in another random colour. No clip is set here.
     */
    public final void drawParticles(Graphics g, int x, int y, int maxAge, int unusedColor) {
        if(particles.size() == 0)
            for(int i = 0; i < 50; i++)
                particles.addElement(new TimedBox(x, y, random.nextInt() % 20, random.nextInt() % 20, absoluteValue(random.nextInt() % 600) + 300));
        g.setColor(absoluteValue(random.nextInt() % 127) + 127, absoluteValue(random.nextInt() % 127) + 127, absoluteValue(random.nextInt() % 127) + 127);
        // Index i steps back after a removal so the element shifted into slot i is not skipped.
        // Lifetime is held in width and compared with the milliseconds elapsed since createdAt.
        for(int i = 0; i < particles.size(); i++) {
            g.fillArc(((TimedBox)particles.elementAt(i)).x, ((TimedBox)particles.elementAt(i)).y, 3, 3, 0, 360);
            ((TimedBox)particles.elementAt(i)).x += ((TimedBox)particles.elementAt(i)).height;
            ((TimedBox)particles.elementAt(i)).y += ((TimedBox)particles.elementAt(i)).speed;
            // The horizontal step (height) shrinks toward zero by 2 each frame and snaps to 0 once
            // it is within 3 of zero.
            if(((TimedBox)particles.elementAt(i)).height < 0) {
                if(((TimedBox)particles.elementAt(i)).height < -3) {
                    ((TimedBox)particles.elementAt(i)).height += 2;
                } else {
                    ((TimedBox)particles.elementAt(i)).height = 0;
                }
            } else if(((TimedBox)particles.elementAt(i)).height > 3) {
                ((TimedBox)particles.elementAt(i)).height -= 2;
            } else {
                ((TimedBox)particles.elementAt(i)).height = 0;
            }
            // The vertical step (speed) settles at 1, a steady downward drift. For example, -10
            // becomes -6, then -2, then 1. Values above 3 fall by 2 until they reach 3 or less,
            // then become 1.
            if(((TimedBox)particles.elementAt(i)).speed < 0) {
                if(((TimedBox)particles.elementAt(i)).speed < -3)
                    ((TimedBox)particles.elementAt(i)).speed += 4;
                else
                    ((TimedBox)particles.elementAt(i)).speed = 1;
            } else if(((TimedBox)particles.elementAt(i)).speed > 3)
                ((TimedBox)particles.elementAt(i)).speed -= 2;
            else
                ((TimedBox)particles.elementAt(i)).speed = 1;
            // 超过存活时间则移除
            if(System.currentTimeMillis() - ((TimedBox)particles.elementAt(i)).createdAt >= ((TimedBox)particles.elementAt(i)).width)particles.removeElementAt(i--);
        }
        g.setColor(absoluteValue(random.nextInt() % 0xffffff));
        for(int i = 0; i < particles.size(); i++)
            g.fillArc(((TimedBox)particles.elementAt(i)).x, ((TimedBox)particles.elementAt(i)).y, 4, 4, 0, 360);
    }

    /**
     * Arms the message countdown. A timer under 5 (idle or closing) jumps to 25 so the band opens
     * again. A timer from 5 to 19 jumps to 20 so the text phase restarts with the band already
     * open. A timer of 20 or more is left alone. From idle, the next calls run 5 opening frames,
     * 15 text frames and 5 closing frames.
     */
    public final void setMessage(String text) {
        this.text = text;
        if(fadeTimer < 5) {
            fadeTimer += 25 - fadeTimer;
        } else
        if(fadeTimer < 20)
            fadeTimer += 20 - fadeTimer;
    }

    /**
     * Draws one frame of the message band and advances its countdown. The backdrop is a
     * translucent 10x10 tile, rebuilt on each call and tiled across a band that starts at
     * screenHeight/6 + scrollOffset, is scrollExtent high, and is edged by two grey lines. After 5
     * opening frames scrollOffset is -10 and scrollExtent is 20, so the band spans 10 pixels
     * either side of screenHeight/6, where the text is centred. The band is drawn with the sizes
     * from before this call's update.
     */
    public final void drawScrollingMessage(Graphics g) {
        if(fadeTimer > 0) {
            int top = GameCanvas.screenHeight / 6 + scrollOffset;
            int width = GameCanvas.screenWidth;
            int gap = scrollExtent;

            int offsetX = 0;
            int baseOffset = 0;
            int totalFrames = 100;

            // 生成半透明底图
            Image tileImage = Image.createImage(10, 10);
            // Fills the tile with colour 0; a mutable image's pixels read back fully opaque.
            drawColoredRect(tileImage.getGraphics(), baseOffset, true, 0, 0, 10, 10);

            int count = (totalFrames);
            if(count > 255) count = 255;
            if(count < 0) count = 0;
            sourcePixels = null;
            fadedPixels = null;
            imageHeight = imageWidth = 0;

            imageWidth = tileImage.getWidth();
            imageHeight = tileImage.getHeight();
            sourcePixels = new int[imageWidth * imageHeight];
            tileImage.getRGB(sourcePixels, 0, imageWidth, 0, 0, imageWidth, tileImage.getHeight());
            fadedPixels = new int[sourcePixels.length];
            System.arraycopy(sourcePixels, 0, fadedPixels, 0, sourcePixels.length);

            // Clearing alpha to 0 in the copy lets the next loop set it to exactly count.
            for(int index = 0; index < fadedPixels.length; index++)
                fadedPixels[index] &= 0xffffff;

            // Each opaque source pixel gets alpha count, here 100 of 255, over its original RGB.
            for(int index = 0; index < fadedPixels.length; index++)
            {
                int fadedAlpha = ((fadedPixels[index] & 0xff000000) >>> 24);
                if(fadedAlpha + count > 255)  fadedAlpha = 255 - count;
                int sourceAlpha = ((sourcePixels[index] & 0xff000000) >>> 24);

                if(fadedAlpha < sourceAlpha)
                {
                    fadedPixels[index] = (fadedAlpha + count) << 24 | fadedPixels[index] & 0xffffff;
                }
            }
            tileImage = createArgbImage(fadedPixels, imageWidth, imageHeight);
         // 平铺
            g.setClip(offsetX, top, width, gap);
            // One extra tile per axis covers any remainder, and the clip trims the overflow; for
            // example, width 240 draws 25 tiles.
            for (int y = 0; y < gap / 10 + 1; y++)
                for (int x = 0; x < width / 10 + 1; x++)
                    g.drawImage(tileImage, x * 10, y * 10 + top, 0);
            drawColoredRect(g, 0xB9B9B9, true, 0, GameCanvas.screenHeight / 6 + scrollOffset, GameCanvas.screenWidth, 1);
            drawColoredRect(g, 0xB9B9B9, true, 0, GameCanvas.screenHeight / 6 + scrollOffset + scrollExtent, GameCanvas.screenWidth, 1);
        }
        // Opening frames move the top edge up by 2 and grow the height by 4, so the bottom edge
        // moves down by 2.
        if(fadeTimer > 20) {
            scrollOffset -= 2;
            scrollExtent += 4;
        } else
        if(fadeTimer > 5) {
            // The text is centred horizontally, and vertically on screenHeight/6, the band's fixed
            // centre, in the small font.
            drawTextInRect(g, text, 0xffffff, GameCanvas.screenWidth / 2 - measureText(text, "小", "宽") / 2, GameCanvas.screenHeight / 6 - measureText(text, "小", "高") / 2, measureText(text, "小", "宽"), measureText(text, "小", "高"), 0, 0, "小");
        } else
        if(fadeTimer > 0) {
            scrollOffset += 2;
            scrollExtent -= 4;
        }
        // At 0 the band geometry resets so the next message opens from zero height.
        if(fadeTimer > 0) {
            fadeTimer--;
        } else {
            scrollOffset = 0;
            scrollExtent = 0;
        }
    }
    
    /**
     * Static forwarders that expose GameState and TileMap operations through GameHelper.
     */
    public static void setMode(GameState gst, int mode) { gst.setMode(mode); }
    public static void setAnimation(GameState gst, int value) { gst.animations.setAnimation(value); }
    public static int getAnimation(GameState gst) { return gst.animations.getAnimation(); }
    public static int getFrame(GameState gst) { return gst.animations.getFrame(); }
    /**
     * Sets animation flag 1.
     */
    public static void setFlag(GameState gst, boolean flag) { gst.animations.setFlag((byte)1, flag); }
    /**
     * Returns the whole part of the position coordinate.
     */
    public static int getX(GameState gst) { return gst.position.posX.getWhole(); }
    public static int getY(GameState gst) { return gst.position.posY.getWhole(); }
    public static void setPosition(GameState gst, int x, int y) { gst.position.set(x, y); }
    public static int[] getRect(GameState gst) { return gst.animations.getRect(); }
    /**
     * Converts world pixels to tile indices by integer division. With a tile width of 16, worldX
     * 33 is column 2, and small negatives such as -5 also map to column 0 because division
     * truncates toward zero.
     */
    public static boolean isTileBlocked(int worldX, int worldY) { TileMap.getInstance(); return TileMap.isBlocked((worldX/TileMap.tileWidth),(worldY/TileMap.tileHeight)); }
    public static void moveCamera(TileMap map, int x, int y) { map.setCamera(x, y); }


}
