/*
 * Holds a 2D position as two FixedPoint coordinates set in whole units; toString prints each raw
 * value shifted right by 8 bits, so a raw 640 prints as 2.
 */
package unnamed;

public final class Point {
    public FixedPoint posX = new FixedPoint(0);
    public FixedPoint posY = new FixedPoint(0);

    static {
        new Point(1, 0);
        new Point(0, 1);
    }

    public Point() {
        this.posX.setWhole(0);
        this.posY.setWhole(0);
    }

    private Point(int x, int y) {
        this.posX.setWhole(x);
        this.posY.setWhole(y);
    }

    public final String toString() {
        return new StringBuffer("(").append(this.posX.value >> 8).append(",").append(this.posY.value >> 8).append(")").toString();
    }

    public final void set(int x, int y) {
        this.posX.setWhole(x);
        this.posY.setWhole(y);
    }
}
