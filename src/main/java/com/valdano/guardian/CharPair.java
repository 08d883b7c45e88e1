package com.valdano.guardian;

public class CharPair {
    public int count;

    public int value;

    public char firstChar;

    public char secondChar;
}
