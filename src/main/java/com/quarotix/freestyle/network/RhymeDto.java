package com.quarotix.freestyle.network;

/** Two rhyming words, filled from a rhyme document's fields a and b. */
public class RhymeDto {
    private String a;
    private String b;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
