/*
 * Exposes the merchant's affiliation key, identification code, company name and address through
 * getters only. The address starts as an empty Address rather than null.
 */
package stone.application.xml.classes;

/**
 * The merchant parameters of an activation answer (XML element MrchntParams).
 */
public class MerchantParameters {

    private String saleAffiliationKey;
    private String identificationCode;
    private String companyName;
    private Address address = new Address();

    public String getSaleAffiliationKey() {
        return saleAffiliationKey;
    }

    public String getIdentificationCode() {
        return identificationCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Address getAddress() {
        return address;
    }

    public static class Address {
        /**
         * Public fields with capitalised names, each null until assigned.
         */
        public String Street;
        public String DoorNumber;
        public String Neighborhood;
        public String District;
        public String City;
    }
}
