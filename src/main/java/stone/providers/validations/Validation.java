package stone.providers.validations;

import stone.application.enums.ErrorsEnum;

/**
 * A precondition of a provider run; error() names the failure when isValid() is false.
 */
public interface Validation {

    boolean isValid();

    ErrorsEnum error();
}
