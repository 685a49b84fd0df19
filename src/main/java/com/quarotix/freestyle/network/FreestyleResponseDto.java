package com.quarotix.freestyle.network;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The pictures and rhymes of a session, filled as the answers arrive. */
public class FreestyleResponseDto {
    private final List<Uri> pics = new ArrayList<>();
    private final List<RhymeDto> rhymes = new ArrayList<>();

    public List<Uri> getPics() {
        return pics;
    }

    public List<RhymeDto> getRhymes() {
        return rhymes;
    }

    public void addRhymes(List<RhymeDto> newRhymes) {
        rhymes.addAll(newRhymes);
    }
}
