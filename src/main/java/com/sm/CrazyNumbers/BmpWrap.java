package com.sm.CrazyNumbers;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 *
 * @info An image loaded from a PNG resource
 */
public class BmpWrap {

    public Image bmp;

    public BmpWrap(String name) {
        try {
            bmp = Image.createImage(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
