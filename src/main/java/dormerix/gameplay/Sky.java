package dormerix.gameplay;

import dormerix.graphics.GraphicsUtil;

import javax.microedition.lcdui.Image;

// The ground's colours from near to far, and the road drawn over it row by row
final class Sky
{
    public int variant;
    public int mode;
    public int nearRed;
    public int nearGreen;
    public int nearBlue;
    public int farRed;
    public int farGreen;
    public int farBlue;
    public int horizonHeight;
    public int lineCount;
    private Image texture;
    private int[] rowWidths;
    private static final int[] ROAD_COLORS = { 0x707070, 0x606060 };
    private static final int[] KERB_COLORS = { 0xE00000, 0xFFFFFF };
    
    public final void setTexture(final Image texture) {
        this.texture = texture;
    }
    
    // the road's width on each step of the projection
    public final void init(final int roadWidth, final long[] stepScale, final int steps) {
        this.rowWidths = new int[steps];
        for (int i = 0; i < steps; ++i) {
            this.rowWidths[i] = (int)(roadWidth * stepScale[i] / 4096L);
        }
    }
    
    // one row of road centred at screenX: grey with kerbs, striped along the track by phase
    public final void drawRow(final int step, final long depth, final int screenX, final int screenY, final long phase) {
        final int half = this.rowWidths[step] / 2;
        final int kerb = half / 8 + 1;
        final int stripe = (int)(phase / 16L % 2L);
        GraphicsUtil.drawLineColor(ROAD_COLORS[stripe], screenX - half, screenY, screenX + half, screenY);
        GraphicsUtil.drawLineColor(KERB_COLORS[stripe], screenX - half - kerb, screenY, screenX - half, screenY);
        GraphicsUtil.drawLineColor(KERB_COLORS[stripe], screenX + half, screenY, screenX + half + kerb, screenY);
        if (stripe == 0) {
            GraphicsUtil.drawLineColor(0xFFFFFF, screenX - kerb / 4, screenY, screenX + kerb / 4, screenY);
        }
    }
}
