package com.raizlabs.android.dbflow.a;

/**
 * Description: Converts a Character -> String for DBFlow.
 */
public class e extends h {

    @Override
    public Object aT(Object model) {
        return a((Character) model);
    }

    /**
     * Null stays null; otherwise a string of exactly one character.
     */
    public String a(Character model) {
        return model == null ? null : new String(new char[]{model});
    }
}
