/*
 * Loads a little-endian binary sprite resource into parallel arrays: module sizes, part lists,
 * sequence headers, animation entries, palettes and per-module pixel blocks. Drawing goes from an
 * animation entry (drawAnimationFrame) to a sequence of parts (drawSequence, which can recurse) to
 * single modules (drawModule). drawModule decodes a module with palette 0 into the shared static
 * pixelBuffer and caches the resulting Image. Header bits 0x400 and 0x40000 in flags decide which
 * of the byte or short part arrays every reader indexes. create or loadFile must succeed before
 * any draw or rect call, and loadModuleMap must load a map before setCurrentModule selects it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteSheet
{
	/**
	 * Shared by every instance: decodePixels fills it and returns it, and drawModule turns it into
	 * an Image straight away. A module's width*height must fit in 4096 entries, for example 64x64.
	 */
	private static int[] pixelBuffer = new int[4096];

	/**
	 * When true, parseData allocates moduleMaps and drawModule applies the selected map to module
	 * indices.
	 */
	private boolean moduleMapEnabled = true;

	/**
	 * Each static switch gates one palette or pixel-format branch in parseData and decodePixels;
	 * with all of them true, every listed format is handled.
	 */
	private static boolean argbEnabled = true;
	private static boolean argb4444Enabled = true;
	private static boolean argb1555Enabled = true;
	private static boolean rgb565Enabled = true;
	private static boolean bpp1Enabled = true;
	private static boolean bpp2Enabled = true;
	private static boolean bpp4Enabled = true;
	private static boolean bpp8Enabled = true;
	private static boolean indexedEnabled = true;
	private static boolean rleEnabled = true;
	private static boolean rleAltEnabled = true;
	private static boolean grayEnabled = true;
	private static boolean paletteEnabled = true;

	/**
	 * Number of modules; it sizes frameWidths, frameHeights, pixelOffsets and each cache row, and
	 * bounds the indices drawModule accepts.
	 */
	private int frameCount;

	/**
	 * Read back with &255, so widths and heights range from 0 to 255; a zero makes drawModule draw
	 * nothing.
	 */
	private byte[] frameWidths;

	private byte[] frameHeights;

	/**
	 * Four bytes per part: module or sequence index, signed x, signed y and part flags. Used when
	 * header bit 0x400 is clear.
	 */
	private byte[] partData;

	/**
	 * The same four values per part, with x and y widened to 16 bits. Used when header bit 0x400
	 * is set.
	 */
	private short[] partShortData;

	/**
	 * Part count of each sequence, indexed by sequence number.
	 */
	private byte[] partCounts;

	/**
	 * First part of each sequence; readers shift (start + n) left by 2 because each part is four
	 * values wide.
	 */
	private short[] partStarts;

	/**
	 * Five values per animation entry: sequence index, span, x offset, y offset and flags. Used
	 * when header bit 0x40000 is set.
	 */
	private short[] partWideData;

	/**
	 * The same five values stored as bytes. Used when header bit 0x40000 is clear.
	 */
	private byte[] partByteData;

	/**
	 * 32-bit header word. Only bits 0x400 (part width) and 0x40000 (entry width) are tested.
	 */
	private int flags = 0;

	private byte[] frameLengths;

	/**
	 * First entry of each animation, counted in whole entries; readers compute (offset + frame) *
	 * 5.
	 */
	private short[] sequenceOffsets;

	private int paletteCount;

	private int[][] palettes;
	/**
	 * Passed to Image.createRGBImage. It becomes true when a palette colour is not fully opaque or
	 * when the pixel format carries alpha.
	 */
	private boolean hasAlpha;

	/**
	 * Alpha bytes for format 1443; the top three bits of each pixel byte pick one of them.
	 */
	private byte[] alphaTable;
	private short pixelFormat;

	/**
	 * Both are set only for format 25840, where the low indexShift bits of a byte are a palette
	 * index and the remaining bits a run count.
	 */
	private int indexMask;
	private int indexShift;

	private byte[] pixelData;

	/**
	 * Start of each module's block inside pixelData, filled by the first pass in parseData.
	 */
	private int[] pixelOffsets;

	/**
	 * Indexed [palette][module]; drawModule reads and writes only row 0.
	 */
	private Image[][] cachedImages;

	private int[][] moduleMaps;
	/**
	 * Index into moduleMaps; drawModule remaps only when this is greater than 0, so -1 and 0 both
	 * mean no remapping.
	 */
	private int currentModule;

	private boolean cacheImages = true;

	/**
	 * Looks the resource up relative to this class and returns false if it is missing or reading
	 * fails.
	 */
	public final boolean loadFile(String path)
	{
		InputStream in;
		if ((in = this.getClass().getResourceAsStream(path)) != null)
		{
			try
			{
				// available() is taken as the whole file length, because parseData reads exactly
				// that many bytes with readFully.
				return this.parseData(in, in.available());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return false;
			}
		} else
		{
			System.out.println(new StringBuffer("错误：找不到文件：").append(path).toString());
			return false;
		}
	}

	/**
	 * Walks the buffer in a fixed order: version, flags, module sizes, parts, sequence headers,
	 * animation entries, animation headers, palettes, pixel format and pixel blocks. Any
	 * exception, including an index out of range on a short file, makes it return false; the
	 * stream is closed in every case.
	 */
	private boolean parseData(InputStream in, int length)
	{
		DataInputStream dataIn = null;

		try
		{
			int pos = 0;
			dataIn = new DataInputStream(in);
			byte[] data = new byte[length];
			dataIn.readFully(data);
			// Java evaluates operands left to right, so the first pos++ reads the low byte. For
			// example, bytes 0xDF 0x05 give 1503.
			short version = (short) ((data[pos++] & 255) + ((data[pos++] & 255) << 8));

			this.flags = (data[pos++] & 255) + ((data[pos++] & 255) << 8) + ((data[pos++] & 255) << 16) + ((data[pos++] & 255) << 24);
			this.frameCount = (data[pos++] & 255) + ((data[pos++] & 255) << 8);
			if (this.frameCount > 0)
			{
				this.frameWidths = new byte[this.frameCount];
				this.frameHeights = new byte[this.frameCount];

				for (int i = 0; i < this.frameCount; ++i)
				{
					// Version 1503 files store three bytes per module, and the first byte is
					// skipped.
					if (version == 1503)
					{
						pos++;
					}

					this.frameWidths[i] = data[pos++];
					this.frameHeights[i] = data[pos++];
				}
			}

			int partCount;
			if ((partCount = (data[pos++] & 255) + ((data[pos++] & 255) << 8)) > 0)
			{
				if ((this.flags & 1024) != 0)
				{
					// 每项6字节：模块号、x(2字节)、y(2字节)、标志
					byte[] raw = new byte[partCount * 6];
					System.arraycopy(data, pos, raw, 0, raw.length);
					pos += raw.length;
					this.partShortData = new short[partCount << 2];
					int out = 0;

					// The byte's position within its six-byte record picks the field. Positions 2
					// and 4 are skipped because they were already read as high bytes. For example,
					// 05 10 00 F0 FF 01 becomes {5, 16, -16, 1}.
					for (int i = 0; i < raw.length; ++i)
					{
						if (i % 6 == 0)
						{
							this.partShortData[out++] = raw[i];
						} else if (i % 6 == 1)
						{
							this.partShortData[out++] = (short) ((raw[i] & 255) + ((raw[i + 1] & 255) << 8));
						} else if (i % 6 == 3)
						{
							this.partShortData[out++] = (short) ((raw[i] & 255) + ((raw[i + 1] & 255) << 8));
						} else if (i % 6 == 5)
						{
							this.partShortData[out++] = raw[i];
						}
					}
				} else
				{
					// Parts are copied as they are, so x and y are signed bytes from -128 to 127.
					this.partData = new byte[partCount << 2];

					System.arraycopy(data, pos, this.partData, 0, this.partData.length);

					pos += this.partData.length;
				}
			}

			int sequenceCount;
			// Each sequence header is four bytes: part count, one skipped byte, and a 16-bit first
			// part.
			if ((sequenceCount = (data[pos++] & 255) + ((data[pos++] & 255) << 8)) > 0)
			{
				this.partCounts = new byte[sequenceCount];
				this.partStarts = new short[sequenceCount];

				for (int i = 0; i < sequenceCount; ++i)
				{
					this.partCounts[i] = data[pos++];
					pos++;
					this.partStarts[i] = (short) ((data[pos++] & 255) + ((data[pos++] & 255) << 8));
				}

				// After the headers, four more bytes per sequence are skipped without being read.
				pos += sequenceCount << 2;
			}

			int framePartCount;
			if ((framePartCount = (data[pos++] & 255) + ((data[pos++] & 255) << 8)) > 0)
			{
				if ((this.flags & 262144) != 0)
				{
					byte[] raw = new byte[framePartCount * 7];
					System.arraycopy(data, pos, raw, 0, raw.length);
					pos += raw.length;
					this.partWideData = new short[framePartCount * 5];
					int out = 0;

					for (int i = 0; i < raw.length; ++i)
					{
						// Each seven-byte record becomes five shorts: byte 0, byte 1, bytes 2-3,
						// bytes 4-5 and byte 6. Readers mask the first two values with 255.
						if (i % 7 == 0)
						{
							if (raw[i] < 0)
							{
								raw[i] = (byte) (raw[i] + 256);
							}

							this.partWideData[out++] = raw[i];
						} else if (i % 7 == 1)
						{
							this.partWideData[out++] = raw[i];
						} else if (i % 7 == 2)
						{
							this.partWideData[out++] = (short) ((raw[i] & 255) + ((raw[i + 1] & 255) << 8));
						} else if (i % 7 == 4)
						{
							this.partWideData[out++] = (short) ((raw[i] & 255) + ((raw[i + 1] & 255) << 8));
						} else if (i % 7 == 6)
						{
							this.partWideData[out++] = raw[i];
						}
					}
				} else
				{
					this.partByteData = new byte[framePartCount * 5];
					System.arraycopy(data, pos, this.partByteData, 0, this.partByteData.length);
					pos += this.partByteData.length;
				}
			}

			int animationCount;
			// Animation headers use the same four-byte layout as sequence headers: entry count,
			// one skipped byte and a 16-bit first entry.
			if ((animationCount = (data[pos++] & 255) + ((data[pos++] & 255) << 8)) > 0)
			{
				this.frameLengths = new byte[animationCount];
				this.sequenceOffsets = new short[animationCount];

				for (int i = 0; i < animationCount; ++i)
				{
					this.frameLengths[i] = data[pos++];
					pos++;
					this.sequenceOffsets[i] = (short) ((data[pos++] & 255) + ((data[pos++] & 255) << 8));
				}
			}

			// A file without modules fails only after all structure sections have been consumed.
			if (this.frameCount <= 0)
			{
				System.gc();
				return false;
			}

			short paletteFormat = (short) ((data[pos++] & 255) + ((data[pos++] & 255) << 8));

			// A colour count byte of 0 means 256 colours when 8-bit indexing is enabled.
			this.paletteCount = data[pos++] & 255;
			int colorCount = data[pos++] & 255;
			if (bpp8Enabled && colorCount == 0)
			{
				colorCount = 256;
			}

			this.palettes = new int[16][];

			for (int paletteIndex = 0; paletteIndex < this.paletteCount; ++paletteIndex)
			{
				this.palettes[paletteIndex] = new int[colorCount];

				// Four-byte ARGB colours. Any alpha byte other than 0xFF marks the sheet as having
				// alpha. A format code that matches no branch leaves the palette as zeros and
				// reads no colour bytes.
				if (paletteFormat == -30584 && argbEnabled)
				{
					for (int colorIndex = 0; colorIndex < colorCount; ++colorIndex)
					{
						int color;
						if (((color = (data[pos++] & 255) + ((data[pos++] & 255) << 8) + ((data[pos++] & 255) << 16) + ((data[pos++] & 255) << 24)) & -16777216) != -16777216)
						{
							this.hasAlpha = true;
						}

						this.palettes[paletteIndex][colorIndex] = color;
					}
				} else if (paletteFormat == 17476 && argb4444Enabled)
				{
					for (int colorIndex = 0; colorIndex < colorCount; ++colorIndex)
					{
						int packed;
						if (((packed = (data[pos++] & 255) + ((data[pos++] & 255) << 8)) & '\uf000') != '\uf000')
						{
							this.hasAlpha = true;
						}

						// Each 4-bit channel is copied into both nibbles of its byte. For example,
						// packed 0xF80A becomes 0xFF8800AA.
						this.palettes[paletteIndex][colorIndex] = (packed & '\uf000') << 16 | (packed & '\uf000') << 12 | (packed & 3840) << 12 | (packed & 3840) << 8 | (packed & 240) << 8 | (packed & 240) << 4 | (packed & 15) << 4 | packed & 15;
					}
				} else if (paletteFormat == 21781 && argb1555Enabled)
				{
					for (int colorIndex = 0; colorIndex < colorCount; ++colorIndex)
					{
						int packed = (data[pos++] & 255) + ((data[pos++] & 255) << 8);
						int alpha = -16777216;
						if ((packed & 0x8000) != 0x8000)
						{
							alpha = 0;
							this.hasAlpha = true;
						}

						// The top bit decides between fully opaque and fully transparent. Each
						// 5-bit channel moves to the top of its byte, so 0xFFFF becomes
						// 0xFFF8F8F8.
						this.palettes[paletteIndex][colorIndex] = alpha | (packed & 31744) << 9 | (packed & 992) << 6 | (packed & 31) << 3;
					}
				} else if (paletteFormat == 25861 && rgb565Enabled)
				{
					for (int colorIndex = 0; colorIndex < colorCount; ++colorIndex)
					{
						int packed = (data[pos++] & 255) + ((data[pos++] & 255) << 8);
						int alpha = -16777216;
						// 0xF81F（品红）为透明色
						if (packed == '\uf81f')
						{
							alpha = 0;
							this.hasAlpha = true;
						}

						// Channels move to the top of their bytes, so 0xFFFF becomes 0xFFF8FCF8.
						this.palettes[paletteIndex][colorIndex] = alpha | (packed & '\uf800') << 8 | (packed & 2016) << 5 | (packed & 31) << 3;
					}
				}
			}

			this.pixelFormat = (short) ((data[pos++] & 255) + ((data[pos++] & 255) << 8));
			if (this.pixelFormat == 933 && grayEnabled)
			{
				// Format 933 stores per-pixel alpha, so images are always created with alpha.
				this.hasAlpha = true;
			} else if (this.pixelFormat == 1443 && paletteEnabled)
			{
				this.hasAlpha = true;
				// A count byte is followed by that many alpha values.
				int alphaCount = data[pos++] & 255;
				this.alphaTable = new byte[alphaCount];
				System.arraycopy(data, pos, this.alphaTable, 0, alphaCount);
				pos += alphaCount;
			}

			if (this.pixelFormat == 25840 && indexedEnabled)
			{
				// 低位为调色板索引，高位为重复次数
				int bits = colorCount - 1;
				this.indexMask = 1;

				// Builds indexMask and indexShift from colorCount. For example, 16 colours give
				// indexMask 15 and indexShift 4, and 256 colours give indexMask 255 and indexShift
				// 8.
				for (this.indexShift = 0; bits != 0; ++this.indexShift)
				{
					bits >>= 1;
					this.indexMask <<= 1;
				}

				--this.indexMask;
			}

			// Each block is a 16-bit size followed by that many bytes. The first pass only sums
			// the sizes to set the offsets, for example sizes 10 and 6 give offsets 0 and 10 and a
			// total of 16. The second pass copies the bytes into one array.
			if (this.frameCount > 0)
			{
				this.pixelOffsets = new int[this.frameCount];
				int total = 0;
				int scan = pos;

				int size;
				for (int i = 0; i < this.frameCount; ++i)
				{
					size = (data[scan++] & 255) + ((data[scan++] & 255) << 8);
					this.pixelOffsets[i] = total;
					scan += size;
					total += size;
				}

				this.pixelData = new byte[total];

				for (int i = 0; i < this.frameCount; ++i)
				{
					size = (data[pos++] & 255) + ((data[pos++] & 255) << 8);
					System.arraycopy(data, pos, this.pixelData, this.pixelOffsets[i], size);
					pos += size;
				}
			}

			if (this.moduleMapEnabled)
			{
				// Room for 16 maps. No map is selected until setCurrentModule is called.
				this.moduleMaps = new int[16][];
				this.currentModule = -1;
			}

			this.cachedImages = new Image[this.paletteCount][];

			for (short palette = 0; palette < this.paletteCount; ++palette)
			{
				this.cachedImages[palette] = new Image[this.frameCount];
			}

			System.gc();
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			try
			{
				in.close();
				dataIn.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static SpriteSheet create(String path)
	{
		SpriteSheet sheet;
		// Returns null instead of a partly filled sheet when loading fails.
		if (!(sheet = new SpriteSheet()).loadFile(path))
		{
			sheet = null;
		}

		return sheet;
	}

	/**
	 * Draws one entry of animation index. With flip bit 1 clear, the stored x offset is negated
	 * and then subtracted, so the sequence lands at x + storedX. With the bit set, it lands at x -
	 * storedX, mirroring the offset; the y offset works the same way with bit 2. For example,
	 * sequenceOffsets[2] = 3 and frame 1 read the entry at 20.
	 */
	public final void drawAnimationFrame(Graphics graphics, int index, int frame, int x, int y, int flags, int baseOffsetX, int baseOffsetY)
	{
		int i = (this.sequenceOffsets[index] + frame) * 5;
		int sizeIndex;
		if ((this.flags & 262144) != 0)
		{
			sizeIndex = this.partWideData[i] & 255;
		} else
		{
			sizeIndex = this.partByteData[i] & 255;
		}

		int offsetX;
		if ((flags & 1) != 0)
		{
			if ((this.flags & 262144) != 0)
			{
				offsetX = 0 + this.partWideData[i + 2];
			} else
			{
				offsetX = 0 + this.partByteData[i + 2];
			}
		} else if ((this.flags & 262144) != 0)
		{
			offsetX = 0 - this.partWideData[i + 2];
		} else
		{
			offsetX = 0 - this.partByteData[i + 2];
		}

		int offsetY;
		if ((flags & 2) != 0)
		{
			if ((this.flags & 262144) != 0)
			{
				offsetY = 0 + this.partWideData[i + 3];
			} else
			{
				offsetY = 0 + this.partByteData[i + 3];
			}
		} else if ((this.flags & 262144) != 0)
		{
			offsetY = 0 - this.partWideData[i + 3];
		} else
		{
			offsetY = 0 - this.partByteData[i + 3];
		}

		if ((this.flags & 262144) != 0)
		{
			// & binds tighter than ^, so the entry's low four flag bits toggle the caller's bits.
			// For example, two horizontal flips cancel each other out.
			this.drawSequence(graphics, sizeIndex, x - offsetX, y - offsetY, flags ^ this.partWideData[i + 4] & 15, offsetX, offsetY);
		} else
		{
			this.drawSequence(graphics, sizeIndex, x - offsetX, y - offsetY, flags ^ this.partByteData[i + 4] & 15, offsetX, offsetY);
		}
	}

	/**
	 * Draws every part of a sequence. When the sheet is flipped, each part offset is subtracted
	 * from the origin instead of added. anchorX and anchorY are only passed on to nested
	 * sequences.
	 */
	public final void drawSequence(Graphics graphics, int index, int x, int y, int flags, int anchorX, int anchorY)
	{
		int length = this.partCounts[index] & 255;

		int i;
		int clipIndex;
		int offsetlX;
		int offsetY;
		int clipFlags;
		for (int ii = 0; ii < length; ++ii)
		{
			i = (ii + this.partStarts[index]) << 2;
			if ((this.flags & 0x400) != 0)
			{
				clipFlags = this.partShortData[i + 3] & 255;
				clipIndex = this.partShortData[i] & 255;
				if ((flags & 1) != 0)
				{
					offsetlX = x - this.partShortData[i + 1];
				} else
				{
					offsetlX = x + this.partShortData[i + 1];
				}

				if ((flags & 2) != 0)
				{
					offsetY = y - this.partShortData[i + 2];
				} else
				{
					offsetY = y + this.partShortData[i + 2];
				}
			} else
			{
				clipFlags = this.partData[i + 3] & 255;
				clipIndex = this.partData[i] & 255;
				if ((flags & 1) != 0)
				{
					offsetlX = x - this.partData[i + 1];
				} else
				{
					offsetlX = x + this.partData[i + 1];
				}

				if ((flags & 2) != 0)
				{
					offsetY = y - this.partData[i + 2];
				} else
				{
					offsetY = y + this.partData[i + 2];
				}
			}

			if ((clipFlags & 0x10) != 0)
			{ //标志0x10表示引用另一帧，递归绘制
				// Here the part's index is used as a sequence index, and the nested sequence
				// starts at this part's position with the combined flip bits.
				this.drawSequence(graphics, clipIndex, offsetlX, offsetY, flags ^ clipFlags & 15, anchorX, anchorY);
			} else
			{ //要先翻转后在绘制，不需要考虑对齐（因为整个flags已经是完整的）
				// Shifting by the module size keeps the mirrored image on the correct side. With
				// x=100, part x=10, width 20 and a horizontal flip, the module covers 70 to 90,
				// the mirror of 110 to 130 around 100.
				if ((flags & 1) != 0)
				{
					offsetlX -= this.frameWidths[clipIndex] & 255;
				}

				if ((flags & 2) != 0)
				{
					offsetY -= this.frameHeights[clipIndex] & 255;
				}

				this.drawModule(graphics, clipIndex, offsetlX, offsetY, flags ^ clipFlags & 15);
			}
		}
	}

	/**
	 * Builds a map from module index to replacement index from the resource "/" + name + "_m" +
	 * TextUtil.padLeadingZeros(index, 2) + ".mmp". Needs moduleMaps from parseData and an index
	 * below 16.
	 */
	public final void loadModuleMap(int index, String name)
	{
		try
		{
			// A map that is already loaded is kept, so each index loads only once.
			if (this.moduleMaps[index] != null)
			{
				return;
			}

			String suffix = TextUtil.padLeadingZeros(String.valueOf(index), 2);
			InputStream in = this.getClass().getResourceAsStream(new StringBuffer("/").append(name).append("_m").append(suffix).append(".mmp").toString());
			if (in == null)
			{
				System.out.println(new StringBuffer("错误：找不到文件：").append(name).append("_m").append(suffix).append(".mmp").toString());
				return;
			}
			// Each record is four bytes: a 16-bit source module and a 16-bit replacement, both
			// little-endian. For example, 02 00 07 00 maps module 2 to module 7.
			int count = in.available() / 4;
			this.moduleMaps[index] = new int[this.frameCount];

			int i;
			// The map starts as the identity, so modules without a record map to themselves.
			for (i = 0; i < this.frameCount; ++i)
			{
				this.moduleMaps[index][i] = i;
			}

			for (i = 0; i < count; ++i)
			{
				int from = (in.read() & 255) + ((in.read() & 255) << 8);
				int to = (in.read() & 255) + ((in.read() & 255) << 8);
				this.moduleMaps[index][from] = to;
			}

			in.close();
		} catch (IOException e)
		{
			System.out.println(new StringBuffer("加载module映射文件出错：").append(name).toString());
			e.printStackTrace();
		}
	}

	/**
	 * Any value above 0 must name a map already loaded by loadModuleMap before drawModule runs.
	 */
	public final void setCurrentModule(int module)
	{
		this.currentModule = module;
	}

	public final void drawModule(Graphics graphics, int index, int x, int y, int flags)
	{
		// The range check happens before remapping, so every value stored in a map must itself be
		// a valid module index.
		if (index < 0 || index >= this.frameCount)
		{
			System.out.println(new StringBuffer("警告：非法的模块编号(已设为0)，文件： module id:").append(index).toString());
			index = 0;
		}

		if (this.moduleMapEnabled && this.currentModule > 0)
		{
			index = this.moduleMaps[this.currentModule][index];
		}

		int width = this.frameWidths[index] & 255;
		int height = this.frameHeights[index] & 255;
		if (width > 0 && height > 0)
		{
			Image image = null;
			// The cache is keyed by the remapped index, so remapped modules share the Image of
			// their target.
			if (this.cachedImages != null && this.cachedImages[0] != null)
			{
				image = this.cachedImages[0][index];
			}

			if (image == null)
			{
				int[] rgbData;
				if ((rgbData = this.decodePixels(index)) == null)
				{
					return;
				}

				image = Image.createRGBImage(rgbData, width, height, this.hasAlpha);
				if (this.cacheImages)
				{
					this.cachedImages[0][index] = image;
				}
			}

			width = image.getWidth();
			height = image.getHeight();
			// Bit 1 is a horizontal flip, bit 2 a vertical flip and bit 4 a rotation; each of the
			// eight combinations maps to one Sprite transform. Anchor 0 places the top-left corner
			// of the transformed region at x, y.
			if ((flags & 1) != 0)
			{
				if ((flags & 2) != 0)
				{
					if ((flags & 4) != 0)
					{
						graphics.drawRegion(image, 0, 0, width, height, Sprite.TRANS_ROT270, x, y, 0);
					} else
					{
						graphics.drawRegion(image, 0, 0, width, height, Sprite.TRANS_ROT180, x, y, 0);
					}
				} else if ((flags & 4) != 0)
				{
					graphics.drawRegion(image, 0, 0, width, height, Sprite.TRANS_MIRROR_ROT90, x, y, 0);
				} else
				{
					graphics.drawRegion(image, 0, 0, width, height, Sprite.TRANS_MIRROR, x, y, 0);
				}
			} else if ((flags & 2) != 0)
			{
				if ((flags & 4) != 0)
				{
					graphics.drawRegion(image, 0, 0, width, height, Sprite.TRANS_MIRROR_ROT270, x, y, 0);
				} else
				{
					graphics.drawRegion(image, 0, 0, width, height, Sprite.TRANS_MIRROR_ROT180, x, y, 0);
				}
			} else if ((flags & 4) != 0)
			{
				graphics.drawRegion(image, 0, 0, width, height, Sprite.TRANS_ROT90, x, y, 0);
			} else
			{
				graphics.drawImage(image, x, y, 0);
			}

		} else
		{
			return;
		}
	}

	/**
	 * Decodes a module with palette 0 into the shared pixelBuffer and returns it. It returns null
	 * when pixel data or palette 0 is missing. Every branch starts at pixelOffsets[index] and
	 * stops once width*height pixels are written.
	 */
	private int[] decodePixels(int index)
	{
		int width;
		if (this.pixelData != null && this.pixelOffsets != null)
		{
			width = this.frameWidths[index] & 255;
			int height = this.frameHeights[index] & 255;
			int[] buffer = pixelBuffer;
			int[] palette;
			if ((palette = this.palettes[0]) == null)
			{
				return null;
			} else
			{
				byte[] data = this.pixelData;
				int offset = this.pixelOffsets[index];
				int pos = 0;
				int total = width * height;

				int value;
				int color;
				if (this.pixelFormat == 25840 && indexedEnabled)
				{
					while (pos < total)
					{
						// The low bits select the colour and the high bits hold a run count, and
						// the loop writes count + 1 pixels. With 16 colours, 0x23 writes colour 3
						// three times.
						value = data[offset++] & 255;
						color = palette[value & this.indexMask];
						value >>= this.indexShift;

						while (value-- >= 0)
						{
							buffer[pos++] = color;
						}
					}

					return buffer;
				} else if (this.pixelFormat == 10225 && rleEnabled)
				{
					while (pos < total)
					{
						// A byte above 127 starts a run: count = byte - 128, with the colour index
						// in the next byte, so 0x85 0x07 writes colour 7 five times. Otherwise the
						// byte itself is one pixel's index, so indices above 127 appear only in
						// runs.
						if ((value = data[offset++] & 255) > 127)
						{
							color = palette[data[offset++] & 255];

							value -= 128;
							while (value-- > 0)
							{
								buffer[pos++] = color;
							}
						} else
						{
							buffer[pos++] = palette[value];
						}
					}

					return buffer;
				} else if (this.pixelFormat == 22258 && rleAltEnabled)
				{
					while (pos < total)
					{
						// Here a byte above 127 starts byte - 128 literal pixels, each with its
						// own index byte. A lower byte is a run count followed by one index, so
						// 0x03 0x09 writes colour 9 three times.
						if ((value = data[offset++] & 255) > 127)
						{
							value -= 128;
							while (value-- > 0)
							{
								buffer[pos++] = palette[this.pixelData[offset++] & 255];
							}
						} else
						{
							int runColor = palette[this.pixelData[offset++] & 255];

							while (value-- > 0)
							{
								buffer[pos++] = runColor;
							}
						}
					}

					return buffer;
				} else if (this.pixelFormat == 5632 && bpp4Enabled)
				{
					while (pos < total)
					{
						// The high nibble is the first pixel. The mask removes sign extension from
						// the byte, so 0xA3 gives colours 10 and then 3.
						buffer[pos++] = palette[this.pixelData[offset] >> 4 & 15];
						buffer[pos++] = palette[this.pixelData[offset] & 15];
						++offset;
					}

					return buffer;
				} else if (this.pixelFormat == 1024 && bpp2Enabled)
				{
					while (pos < total)
					{
						// Pairs of bits are read from the highest down, so 0xE4 gives colours 3,
						// 2, 1, 0.
						buffer[pos++] = palette[this.pixelData[offset] >> 6 & 3];
						buffer[pos++] = palette[this.pixelData[offset] >> 4 & 3];
						buffer[pos++] = palette[this.pixelData[offset] >> 2 & 3];
						buffer[pos++] = palette[this.pixelData[offset] & 3];
						++offset;
					}

					return buffer;
				} else if (this.pixelFormat == 512 && bpp1Enabled)
				{
					while (pos < total)
					{
						// Bits are read from the most significant down, one pixel each.
						buffer[pos++] = palette[this.pixelData[offset] >> 7 & 1];
						buffer[pos++] = palette[this.pixelData[offset] >> 6 & 1];
						buffer[pos++] = palette[this.pixelData[offset] >> 5 & 1];
						buffer[pos++] = palette[this.pixelData[offset] >> 4 & 1];
						buffer[pos++] = palette[this.pixelData[offset] >> 3 & 1];
						buffer[pos++] = palette[this.pixelData[offset] >> 2 & 1];
						buffer[pos++] = palette[this.pixelData[offset] >> 1 & 1];
						buffer[pos++] = palette[this.pixelData[offset] & 1];
						++offset;
					}

					return buffer;
				} else if (this.pixelFormat == 22018 && bpp8Enabled)
				{
					while (pos < total)
					{
						buffer[pos++] = palette[this.pixelData[offset++] & 255];
					}

					return buffer;
				} else
				{
					int alpha;
					int paletteColor;
					if (this.pixelFormat == 933 && grayEnabled)
					{
						while (pos < total)
						{
							// The top five bits are alpha, scaled from 0-31 to 0-255, and the low
							// three bits are a palette index. For example, 0xFA gives alpha 255
							// and colour 2, and an alpha field of 16 gives 131.
							alpha = (this.pixelData[offset] >> 3 & 31) * 255 / 31;
							paletteColor = palette[this.pixelData[offset] & 7];
							buffer[pos++] = (alpha & 255) << 24 | paletteColor & 16777215;
							++offset;
						}

						return buffer;
					} else if (this.pixelFormat == 1443 && paletteEnabled)
					{
						int run;
						while (pos < total)
						{
							// The run layout is the same as format 22258. Each pixel byte holds a
							// 3-bit alphaTable index above a 5-bit palette index, so 0x45 uses
							// alphaTable[2] and palette[5].
							if ((run = data[offset++] & 255) > 127)
							{
								run -= 128;
								while (run-- > 0)
								{
									byte alphaValue = this.alphaTable[this.pixelData[offset] >> 5 & 7];
									paletteColor = palette[this.pixelData[offset] & 31];
									buffer[pos++] = (alphaValue & 255) << 24 | paletteColor & 16777215;
									++offset;
								}
							} else
							{
								int runColor = (this.alphaTable[this.pixelData[offset] >> 5 & 7] & 255) << 24 | palette[this.pixelData[offset] & 31] & 16777215;
								++offset;

								while (run-- > 0)
								{
									buffer[pos++] = runColor;
								}
							}
						}

						return buffer;
					} else
					{
						return buffer;
					}
				}
			}
		} else
		{
			System.out.println(new StringBuffer("警告：module没有数据：").append(index).toString());
			return null;
		}
	}

	/**
	 * Returns the second value of the animation entry, read as 0-255.
	 */
	public final int getPartSpan(int index, int frame)
	{
		return (this.flags & 0x40000) != 0 ? this.partWideData[(this.sequenceOffsets[index] + frame) * 5 + 1] & 255 : this.partByteData[(this.sequenceOffsets[index] + frame) * 5 + 1] & 255;
	}

	/**
	 * Number of entries in the animation; valid frame arguments run from 0 up to this value minus
	 * 1.
	 */
	public final int getFrameLength(int index)
	{
		return this.frameLengths[index] & 255;
	}

	/**
	 * Finds the same entry as drawAnimationFrame. Only when flag bit 0x20 is set are dx and dy
	 * replaced with the entry's offsets, signed by the flip bits; otherwise the caller's values
	 * are used. Also unlike drawing, x and y are not moved here.
	 */
	public final void getSequenceRect(int[] rect, int index, int frame, int x, int y, int flags, int dx, int dy)
	{
		int var6 = (this.sequenceOffsets[index] + frame) * 5;
		int sizeIndex;
		if ((this.flags & 0x40000) != 0)
		{
			sizeIndex = this.partWideData[var6] & 255;
		} else
		{
			sizeIndex = this.partByteData[var6] & 255;
		}

		// 标志0x20表示使用该帧自身的偏移
		if ((flags & 32) != 0)
		{
			if ((flags & 1) != 0)
			{
				if ((this.flags & 0x40000) != 0)
				{
					dx = 0 + this.partWideData[var6 + 2];
				} else
				{
					dx = 0 + this.partByteData[var6 + 2];
				}
			} else if ((this.flags & 0x40000) != 0)
			{
				dx = 0 - this.partWideData[var6 + 2];
			} else
			{
				dx = 0 - this.partByteData[var6 + 2];
			}

			if ((flags & 2) != 0)
			{
				if ((this.flags & 0x40000) != 0)
				{
					dy = 0 + this.partWideData[var6 + 3];
				} else
				{
					dy = 0 + this.partByteData[var6 + 3];
				}
			} else if ((this.flags & 0x40000) != 0)
			{
				dy = 0 - this.partWideData[var6 + 3];
			} else
			{
				dy = 0 - this.partByteData[var6 + 3];
			}
		}

		if ((this.flags & 0x40000) != 0)
		{
			this.getFrameRect(rect, sizeIndex, x, y, flags ^ this.partWideData[var6 + 4] & 15, dx, dy);
		} else
		{
			this.getFrameRect(rect, sizeIndex, x, y, flags ^ this.partByteData[var6 + 4] & 15, dx, dy);
		}
	}

	/**
	 * Computes the bounding box of a sequence's direct parts in 1/256-pixel units, so x and y must
	 * already be scaled by 256. The box always includes the origin because x1 and y1 start at 0,
	 * and rect serves as scratch space inside the loop. For example, one 8x12 part at (-4,-6)
	 * gives x1 = -1024 and w = 2048.
	 */
	public final void getFrameRect(int[] rect, int index, int x, int y, int flags, int dx, int dy)
	{
		int w = 0;
		int h = 0;
		int x1 = 0;
		int y1 = 0;
		int count = this.partCounts[index] & 255;

		for (int i = 0; i < count; ++i)
		{
			int entry = (this.partStarts[index] + i) << 2;
			rect[0] = ((this.flags & 0x400) != 0 ? this.partShortData[entry + 1] : this.partData[entry + 1]) << 8;
			rect[1] = ((this.flags & 0x400) != 0 ? this.partShortData[entry + 2] : this.partData[entry + 2]) << 8;
			int moduleIndex;
			if ((this.flags & 0x400) != 0)
			{
				moduleIndex = this.partShortData[entry] & 255;
			} else
			{
				moduleIndex = this.partData[entry] & 255;
			}
			rect[2] = rect[0] + ((this.frameWidths[moduleIndex] & 255) << 8);
			rect[3] = rect[1] + ((this.frameHeights[moduleIndex] & 255) << 8);
			if (rect[0] < x1)
			{
				w += x1 - rect[0];
				x1 = rect[0];
			}

			if (rect[1] < y1)
			{
				h += y1 - rect[1];
				y1 = rect[1];
			}

			if (rect[2] > x1 + w)
			{
				w = rect[2] - x1;
			}

			if (rect[3] > y1 + h)
			{
				h = rect[3] - y1;
			}
		}

		dx <<= 8;
		dy <<= 8;
		// Unflipped, the left edge is x + x1 - dx*256. Flipped, the box is mirrored, so its left
		// edge becomes x - dx*256 - (x1 + w).
		if ((flags & 1) != 0)
		{
			dx += x1 + w;
		} else
		{
			dx -= x1;
		}

		if ((flags & 2) != 0)
		{
			dy += y1 + h;
		} else
		{
			dy -= y1;
		}

		rect[0] = x - dx;
		rect[1] = y - dy;
		rect[2] = rect[0] + w;
		rect[3] = rect[1] + h;
	}

	/**
	 * Gives one module's box in the same 1/256-pixel units, with no flip or offset applied.
	 */
	public final void getImageRect(int[] rect, int index, int baseX, int baseY)
	{
		rect[0] = baseX;
		rect[1] = baseY;
		rect[2] = baseX + ((this.frameWidths[index] & 255) << 8);
		rect[3] = baseY + ((this.frameHeights[index] & 255) << 8);
	}
}
