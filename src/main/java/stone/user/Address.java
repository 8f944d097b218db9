/*
 * A mutable merchant address with value equality over all five fields, any of which may be null.
 * The data-container mapper fills distric from the container address's state field and writes it
 * back there.
 */
package stone.user;

import java.util.Objects;

/**
 * The merchant's address.
 */
public class Address {
    private String street;
    private String doorNumber;
    private String distric;
    private String city;
    private String neighborhood;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public String getDistric() {
        return distric;
    }

    public void setDistric(String distric) {
        this.distric = distric;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof check rejects null and accepts subclasses, because getClass is not
        // compared.
        if (!(object instanceof Address)) {
            return false;
        }
        Address address = (Address) object;
        // Objects.equals treats two null fields as equal, so two empty addresses are equal.
        return Objects.equals(street, address.street) && Objects.equals(doorNumber, address.doorNumber)
                && Objects.equals(distric, address.distric) && Objects.equals(city, address.city)
                && Objects.equals(neighborhood, address.neighborhood);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, so equal addresses get equal hash codes.
        return Objects.hash(street, doorNumber, distric, city, neighborhood);
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, e.g. street='null'.
        return "Address{street='" + street + "', doorNumber='" + doorNumber + "', distric='" + distric
                + "', city='" + city + "', neighborhood='" + neighborhood + "'}";
    }
}
