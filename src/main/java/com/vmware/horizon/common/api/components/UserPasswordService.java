package com.vmware.horizon.common.api.components;

import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.exception.InvalidPasswordException;
import com.vmware.horizon.common.api.exception.InvalidResetTokenException;
import com.vmware.horizon.common.api.exception.InvalidUserException;
import com.vmware.horizon.restapi.manager.media.directory.User;
import com.vmware.vidm.usergroup.PasswordType;

import javax.annotation.Nonnull;

/**
 * Service for user password related operations
 *
 */
public interface UserPasswordService {

    /**
     * Sets a temporary password for the users specified within the passed in Directory
     * entity.
     *
     *  @param  domain
     *            the domain of the user whose password should be set, will be null for local users
     *  @param  user
     *            the user entity for which a temporary password should be set.
     *  @return the Secure token generated.
     */
    public String setTempPasswordForUser(@Nonnull String domain, @Nonnull User user)
            throws InvalidUserException, InvalidIdException;

    /**
     * Sets a Forgotten Password for the users specified within the passed in Directory
     * entity.
     *
     *  @param  domain
     *            the domain of the user whose password should be set, will be null for local users
     *  @param  user
     *            the user entity for which a temporary password should be set.
     *  @return the Secure token generated.
     */
    public String setForgottenPasswordForUser(@Nonnull String domain, @Nonnull User user)
            throws InvalidUserException, InvalidIdException;

    /**
     * Validates a users temporary password from the passed in Directory entity.
     *
     * @param  domain
     *            the domain of the user whose password should be set, will be null for local users
     * @param  token
     *            the token text sent to the browser to validate.
     * @param  passwordType
     *            Indicate whether this is a change or reset from forgotten password flow
     * @throws  InvalidResetTokenException
     *            if the token for this user is invalid.
     */
    public void validateTempPasswordForUser(@Nonnull String domain,
                                            @Nonnull String token,
                                            @Nonnull PasswordType passwordType)
            throws InvalidResetTokenException;

    /**
     * Updates a users password for the users specified within the passed in Directory
     * entity.
     *
     * @param  domain
     *            the domain of the user whose password should be set, will be null for local users
     * @param  token
     *            the token sent to the browser which was validated.
     * @param  password
     *            the new password. This will not be persisted ! It will be sent to the AD as an appropriate hashed
     *            password string if there is a suitable AD connection to which to send it else it will be dropped !
     * @param  passwordType
     *            Indicate whether this is a change or reset from forgotten password flow
     * @throws InvalidResetTokenException
     *            if the token for this user is invalid.
     * @throws InvalidPasswordException
     *            if the password for this command is invalid.
     */
    public void changeUserPassword(@Nonnull String domain,
                                   @Nonnull String token,
                                   @Nonnull String password,
                                   @Nonnull PasswordType passwordType)
            throws InvalidResetTokenException, InvalidPasswordException;
}
