// Stand-in for the guide framework's model (not to be had): a language of the app, by its code.
package com.aldenor.orpheodroidmodel;

public class Language {
    private final String lang;

    public Language(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }
}
