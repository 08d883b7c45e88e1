package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the index that the string decoders of the config, MAC address, device settings, SMS signature and reflective
 * attributes advance). Plain fields only.
 */
public class CharCursor2 {
    public int index;
    public int position;
}
