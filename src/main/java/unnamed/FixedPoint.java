/*
 * Fixed-point number stored in one int whose low 8 bits hold the fraction, so 256 stands for 1.0.
 * setWhole and getWhole shift the integer part in and out. toString prints the magnitude with a
 * sign and a three-digit fraction scaled from 0 to 255. The static block fills a sine table in a
 * local array when the class loads.
 */
package unnamed;

/// <summary>
/// 定点数，它只是一个整数，但它表示的是小数
/// 低8位为小数部分，例如，0x0180表示 1.5
/// 这套系统可以在没有FPU(浮点单元)的情况下帮助我们进行数学运算
/// </summary>
public final class FixedPoint {

    /**
     * Count of fractional bits; one whole unit is 1 << 8 = 256.
     */
    private static final int PRECISION = 8;
	/// <summary>
    /// 存储此整数值。低PRECISION位存储小数部分，其余位存储整数部分
    /// </summary>
	public int value = 0;
	
	/// <summary>
    /// 正弦查找表(0到90度)，以定点数存储，256表示1
    /// 该表只在此处生成，没有被保存
    /// </summary>
	static {
	    short[] sinTable = new short[91];
	    sinTable[1] = 0x0004;
	    sinTable[2] = 0x0008;
	    sinTable[3] = 0x000D;
	    sinTable[4] = 0x0011;
	    sinTable[5] = 0x0016;
	    sinTable[6] = 0x001A;
	    sinTable[7] = 0x001F;
	    sinTable[8] = 0x0023;
	    sinTable[9] = 0x0028;
	    sinTable[10] = 0x002C;
	    sinTable[11] = 0x0030;
	    sinTable[12] = 0x0035;
	    sinTable[13] = 0x0039;
	    sinTable[14] = 0x003D;
	    sinTable[15] = 0x0042;
	    sinTable[16] = 0x0046;
	    sinTable[17] = 0x004A;
	    sinTable[18] = 0x004F;
	    sinTable[19] = 0x0053;
	    sinTable[20] = 0x0057;
	    sinTable[21] = 0x005B;
	    sinTable[22] = 0x005F;
	    sinTable[23] = 0x0064;
	    sinTable[24] = 0x0068;
	    sinTable[25] = 0x006C;
	    sinTable[26] = 0x0070;
	    sinTable[27] = 0x0074;
	    sinTable[28] = 0x0078;
	    sinTable[29] = 0x007C;
	    sinTable[30] = 0x007F;
	    sinTable[31] = 0x0083;
	    sinTable[32] = 0x0087;
	    sinTable[33] = 0x008B;
	    sinTable[34] = 0x008F;
	    sinTable[35] = 0x0092;
	    sinTable[36] = 0x0096;
	    sinTable[37] = 0x009A;
	    sinTable[38] = 0x009D;
	    sinTable[39] = 0x00A1;
	    sinTable[40] = 0x00A4;
	    sinTable[41] = 0x00A7;
	    sinTable[42] = 0x00AB;
	    sinTable[43] = 0x00AE;
	    sinTable[44] = 0x00B1;
	    sinTable[45] = 0x00B5;
	    sinTable[46] = 0x00B8;
	    sinTable[47] = 0x00BB;
	    sinTable[48] = 0x00BE;
	    sinTable[49] = 0x00C1;
	    sinTable[50] = 0x00C4;
	    sinTable[51] = 0x00C6;
	    sinTable[52] = 0x00C9;
	    sinTable[53] = 0x00CC;
	    sinTable[54] = 0x00CF;
	    sinTable[55] = 0x00D1;
	    sinTable[56] = 0x00D4;
	    sinTable[57] = 0x00D6;
	    sinTable[58] = 0x00D9;
	    sinTable[59] = 0x00DB;
	    sinTable[60] = 0x00DD;
	    sinTable[61] = 0x00DF;
	    sinTable[62] = 0x00E2;
	    sinTable[63] = 0x00E4;
	    sinTable[64] = 0x00E6;
	    sinTable[65] = 0x00E8;
	    sinTable[66] = 0x00E9;
	    sinTable[67] = 0x00EB;
	    sinTable[68] = 0x00ED;
	    sinTable[69] = 0x00EE;
	    sinTable[70] = 0x00F0;
	    sinTable[71] = 0x00F2;
	    sinTable[72] = 0x00F3;
	    sinTable[73] = 0x00F4;
	    sinTable[74] = 0x00F6;
	    sinTable[75] = 0x00F7;
	    sinTable[76] = 0x00F8;
	    sinTable[77] = 0x00F9;
	    sinTable[78] = 0x00FA;
	    sinTable[79] = 0x00FB;
	    sinTable[80] = 0x00FC;
	    sinTable[81] = 0x00FC;
	    sinTable[82] = 0x00FD;
	    sinTable[83] = 0x00FE;
	    sinTable[84] = 0x00FE;
	    sinTable[85] = 0x00FF;
	    sinTable[86] = 0x00FF;
	    sinTable[87] = 0x00FF;
	    sinTable[88] = 0x00FF;
	    sinTable[89] = 0x00FF;
	    sinTable[90] = 0x0100;	    
	}
	/// <summary>
	/// 创建一个新的空定点数，其整数值设置为零
	/// </summary>
	public FixedPoint() {
	    value = 0;
	}
	
	/// <summary>
    /// 创建新的定点数，参数不参与计算，值设置为零
    /// </summary>
	public FixedPoint(int whole) {
	    value = 0;
	}
	
	public final int getWhole() {
	    // The arithmetic shift rounds toward negative infinity, so value -128 (-0.5) gives -1, not
	    // 0.
	    return (value >> PRECISION);
	}
	
	public final String toString() {
        /* 
         * 这里有趣的部分是十进制值的计算方式。
         * 因为我们使用8位存储分数部分，所以它可以表示0到255之间的值
         * 为了获得数字3位，例如如果分数为127
         * 然后我们执行以下计算 (127 * 999) / 255 = 497
        */ 
        int abs = value < 0 ? -value : value;
        // The integer part comes from the absolute value, so -640 prints as "-2" plus the
        // fraction. The plain shift would give -3 instead.
        String part = (value < 0 ? "-" : "") + (abs >> PRECISION);
        part += ".";
        // The fraction 0..255 is scaled to 0..999 and printed with three digits; for example
        // 128 * 999 / 255 = 501, so value 640 prints as "2.501" and value -640 as "-2.501".
        int deci = (abs & 0x00ff) * 999 / 255;
        // Leading zeros keep three digits: a fraction of 3 gives 3 * 999 / 255 = 11, printed as
        // ".011" and not ".11".
        part += (deci < 10 ? "00" : deci < 100 ? "0" : "") + deci;
        return part;
    }
	
	public final void setWhole(int whole) {
        // Any previous fraction is dropped, so setWhole(3) stores 768. Only whole values that fit
        // in 24 signed bits survive the shift.
        value = whole << PRECISION;
	}

}
