package stone.application.enums;

/**
 * Who finances the instalments; stored in the data container under the same name.
 */
public enum InstalmentTypeEnum {
    NONE
}
