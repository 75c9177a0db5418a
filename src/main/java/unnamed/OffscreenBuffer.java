/*
 * Records the tile map, tile data, source origin and view size, then creates an off-screen image
 * and its Graphics, sized in whole tiles, to hold the drawn view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 离屏缓冲区
 */
public final class OffscreenBuffer {
    private TileMap map;
    private static byte cellW;
    private static byte cellH;
    private byte[] data;
    private int height;
    private int width;
    private int srcX;

    private int srcY;

    private Image buffer;					// 缓存
    private Graphics bufferGraphics;		// 缓存绘制
    private boolean ready;			// 是否初始化完成
    private int bufferWidth;
    private int bufferHeight;	// 缓存的宽高



    public final void initBuffer(TileMap parent, byte[] tileData, int x, int y, int viewW, int viewH) {
        this.map    = parent;
        this.data   = tileData;
        this.srcX   = x;
        this.srcY   = y;
        this.width  = viewW;
        this.height = viewH;
        // cellW and cellH are static, so every instance shares the tile size from the latest
        // initBuffer call.
        cellW   = TileMap.tileWidth;
        cellH  = TileMap.tileHeight;
        this.ready  = true;
        // 缓存多一点点
        this.bufferWidth = (this.width / cellW + 2) * cellW;
        this.bufferHeight = (this.height / cellH + 2) * cellH;
        this.buffer = Image.createImage(this.bufferWidth, this.bufferHeight);
        this.bufferGraphics = this.buffer.getGraphics();
    }


}
