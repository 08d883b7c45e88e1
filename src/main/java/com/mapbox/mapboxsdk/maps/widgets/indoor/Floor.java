/*
 * Holds an indoor floor's number, name and internal name.
 */
package com.mapbox.mapboxsdk.maps.widgets.indoor;

import java.util.Objects;

public class Floor {

    private Integer number;
    private String name;
    private String internalName;

    public Floor(Integer number, String name, String internalName) {
        super();
        this.number = number;
        this.name = name;
        this.internalName = internalName;
    }


    public Integer getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }


    /**
     * Equality compares only number and name, so floors that differ only in internalName are
     * equal; both fields must be non-null on this instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || Floor.class != o.getClass())
            return false;

        Floor floor = (Floor) o;

        return this.number.equals(floor.number) && this.name.equals(floor.name);

    }

    /**
     * Hashes the same two fields that equals compares, keeping the equals/hashCode contract.
     */
    @Override
    public int hashCode() {
        return Objects.hash(number, name);
    }

}
