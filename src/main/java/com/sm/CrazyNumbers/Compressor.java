/*
 * Counts how many steps the piece has been pushed down and draws it as two columns of body images
 * above a head image whose height follows that count. Only the count is saved and restored, as one
 * int.
 */
package com.sm.CrazyNumbers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Compressor {
    
    private int count;
    private BmpWrap head;
    private BmpWrap body;
    
    public Compressor(BmpWrap head, BmpWrap body) {
	this.head = head;
	this.body = body;
	
	count = 0;
    }
    
    public void saveState(DataOutputStream dos) throws IOException {
	dos.writeInt(count);
    }
    
    public void restoreState(DataInputStream dis) throws IOException {
	count = dis.readInt();
    }
    
    public void moveDown() {
	count++;
    }
    
    public boolean hasMoved() {
	if (count > 0) {
	    return true;
	}
	return false;
    }
    
    public void paint(Graphics g, double scale, int startX, int startY) {
	// When startY is positive, drawing starts at negative rows so body images also fill the space
	// above the origin; for scale 1 and startY 60, i starts at -(60/28+1) = -3.
	int i = startY > 0 ? -(startY / (int)(28.00 * scale) + 1) : 0;
	
	for ( ; i < count; i += 1) {
	    g.drawImage(body.bmp, (int)(235 * scale + startX), (int)((i * 28 - 4) * scale + startY), Graphics.TOP | Graphics.LEFT);
	    g.drawImage(body.bmp, (int)(391 * scale + startX), (int)((i * 28 - 4) * scale + startY), Graphics.TOP | Graphics.LEFT);
	}
	g.drawImage(head.bmp, (int)(160 * scale + startX), (int)((count * 28 - 7) * scale + startY), Graphics.TOP | Graphics.LEFT);
    }
}
