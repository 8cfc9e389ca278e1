/*
 * Holds one station's fields and persists through RushORM by extending RushObject, which is how
 * tests can call save() on it. The three constructors fill nothing, only radio_id, or everything
 * but id.
 */
package com.abc.radio.models;

import co.uk.rushorm.core.RushObject;

/**
 * One station as the directory, the three databases and the player see it.
 */
public class ItemRadio extends RushObject {

    /**
     * FragmentSearch sets it to the station's index in its response; the directory's station id
     * goes in radio_id.
     */
    private String id;
    private String radio_id;
    private String radio_name;
    private String radio_image;
    private String radio_url;
    private String category_name;

    public ItemRadio() {
    }

    /**
     * Carries only the station id; the tests pass objects made this way to the remove methods,
     * which find rows by that id.
     */
    public ItemRadio(String radio_id) {
        this.radio_id = radio_id;
    }

    /**
     * Leaves id unset.
     */
    public ItemRadio(String radio_id, String radio_name, String radio_image, String radio_url, String category_name) {
        this.radio_id = radio_id;
        this.radio_name = radio_name;
        this.radio_image = radio_image;
        this.radio_url = radio_url;
        this.category_name = category_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRadio_id() {
        return radio_id;
    }

    public void setRadio_id(String radio_id) {
        this.radio_id = radio_id;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public void setRadio_name(String radio_name) {
        this.radio_name = radio_name;
    }

    public String getRadio_image() {
        return radio_image;
    }

    public void setRadio_image(String radio_image) {
        this.radio_image = radio_image;
    }

    public String getRadio_url() {
        return radio_url;
    }

    public void setRadio_url(String radio_url) {
        this.radio_url = radio_url;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
