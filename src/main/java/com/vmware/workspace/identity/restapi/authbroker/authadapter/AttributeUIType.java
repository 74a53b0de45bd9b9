package com.vmware.workspace.identity.restapi.authbroker.authadapter;

/**
 * How the admin UI shows an adapter attribute, as the REST API carries it.
 */
public enum AttributeUIType {
    TEXTBOX,
    PASSWORD,
    CONFIRM_PASSWORD,
    CHECKBOX,
    MULTI_FILETYPE,
    FILENAMES,
    FILETYPE,
    BUTTON,
    RESET_BUTTON,
    RESET_BUTTON_WITH_RESTART,
    HEADING,
    MESSAGE,
    ERROR,
    HIDDEN,
    LINK,
    TEXTAREA,
    TEXT,
    DROP_DOWN,
    MULTI_TEXTBOX
}
