package com.zenmebex.swiftfinder.component.language;

/**
 * A row of the language list: the language's own name, its code and whether it is chosen. The
 * list is stored as JSON under "choose_language".
 */
public class LanguageModel {

    private String language;
    private String languageCode;
    private boolean choose;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
