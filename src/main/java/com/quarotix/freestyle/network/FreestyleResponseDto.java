package com.quarotix.freestyle.network;

import java.util.ArrayList;
import java.util.List;

/** The pictures and rhymes of a session, filled as the answers arrive. */
public class FreestyleResponseDto {
    private final List pics = new ArrayList();
    private final List rhymes = new ArrayList();

    public List getPics() {
        return pics;
    }

    public List getRhymes() {
        return rhymes;
    }

    public void addRhymes(List newRhymes) {
        rhymes.addAll(newRhymes);
    }
}
