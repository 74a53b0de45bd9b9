package com.vmware.horizon.common.utils;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.validator.routines.RegexValidator;

/**
 * We need to override the isValidPath in the base {@link UrlValidator} class in order to accept
 * non-Latin characters in the path of a URL. The path is converted to its ASCII form before
 * being validated.
 */
public class UrlValidator extends org.apache.commons.validator.routines.UrlValidator
{
    /**
     * Passing null schemes and a null authority validator leaves scheme handling to options, e.g.
     * ALLOW_ALL_SCHEMES.
     */
    public UrlValidator(long options)
    {
        super(null /*schemes*/, null /*regexValidator*/, options /* options */);
    }

    @Override
    protected boolean isValidPath(String path)
    {
        String pathFromUrl = null;

        try
        {
            // toASCIIString percent-encodes non-ASCII as UTF-8, e.g. "/café" becomes "/caf%C3%A9",
            // so the base check sees only ASCII.
            pathFromUrl = (new URI(path)).toASCIIString();
            return super.isValidPath(pathFromUrl);
        }
        catch (URISyntaxException uriSyntaxException)
        {
            // Paths the URI parser rejects, such as "/a b" with a raw space, are invalid.
            return false;
        }
    }
}
