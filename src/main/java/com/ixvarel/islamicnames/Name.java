package com.ixvarel.islamicnames;

/**
 * One row of the Names table: its ID, Origin, Favourite and Gender codes, the name and its meaning.
 */
public class Name {
    private int id, origin, fav, gender;
    private String name, meaning;

    public Name(int id, int origin, int fav, int gender, String name, String meaning) {
        this.id = id;
        this.origin = origin;
        this.fav = fav;
        this.gender = gender;
        this.name = name;
        this.meaning = meaning;
    }

    public int getId() {
        return id;
    }

    public int getOrigin() {
        return origin;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getMeaning() {
        return meaning;
    }
}
