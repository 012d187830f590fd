/*
 * Picks a random sample text from the greetings string array using one shared Random.
 */
package com.dorvivio.android.font.simprosys.lovefonts.customcanvas;

import android.content.Context;

import com.dorvivio.android.font.simprosys.lovefonts.R;

import java.util.Random;

/**
 * Sample texts for the font preview.
 */
public class Greetings {
    private static final Random random = new Random();

    /**
     * One greeting from R.array.greetings, picked at random.
     */
    public static String getGreetings(Context context) {
        String[] greetings = context.getResources().getStringArray(R.array.greetings);
        // nextInt needs a positive bound, so an empty array throws here.
        return greetings[random.nextInt(greetings.length)];
    }
}
