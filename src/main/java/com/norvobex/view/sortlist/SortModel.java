package com.norvobex.view.sortlist;

/**
 * A name in a letter-sorted list, with the letter it sorts under ("A".."Z", or "#").
 */
public class SortModel {

    /**
     * Both fields stay null until they are set.
     */
    private String name;
    /**
     * Sort letter of the name, kept as given.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
