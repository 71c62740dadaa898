/*
 * Holds five text values for one pack, including an in-app product id, with plain accessors and a
 * toString that lists them all. No field is checked or converted.
 */
package com.apps.just4laughs.models;

public class PackDetails {
    /**
     * promo_image is text; nothing here loads or checks it.
     */
    private String promo_image;

    private String pack_id;

    private String in_app_product_id;

    private String name;

    private String description;

    public String getDescription() {
        return description;
    }

    public String getIn_app_product_id() {
        return in_app_product_id;
    }

    public String getName() {
        return name;
    }

    public String getPack_id() {
        return pack_id;
    }

    public String getPromo_image() {
        return promo_image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIn_app_product_id(String in_app_product_id) {
        this.in_app_product_id = in_app_product_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public void setPromo_image(String promo_image) {
        this.promo_image = promo_image;
    }

    /**
     * Concatenates the fields in declaration order, and any unset field prints as null. The
     * ClassPojo prefix is not this class's name.
     */
    @Override
    public String toString() {
        return "ClassPojo [promo_image = " + promo_image + ", pack_id = " + pack_id + ", in_app_product_id = " + in_app_product_id + ", name = " + name + ", description = " + description + "]";
    }
}
