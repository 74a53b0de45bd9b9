package com.vmware.horizon.adapters.radiusAdapter.model;

import com.theorem.radius3.AttributeList;
import com.theorem.radius3.RADIUSClient;
import com.theorem.radius3.RADIUSException;
import com.vmware.horizon.adapters.radiusAdapter.exception.RadiusException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulation of code which can be performed on a RADIUSClient.
 */
public enum RadiusEncryptionType
{
	/**
	 * Hands the plain password to the client library, which builds the PAP request itself.
	 */
	PAP
	{
		/* (non-Javadoc)
		 * @see com.vmware.horizon.adapters.radiusAdapter.model.RadiusEncryptionType#authenticate(com.theorem.radius3.RADIUSClient, java.lang.String, java.lang.String, com.theorem.radius3.AttributeList)
		 */
		@Override
		public int authenticate(RADIUSClient radiusServerClient, String userName, String pCode,
				AttributeList alist) throws IOException
		{
			return radiusServerClient.authenticate(userName, pCode, alist);
		}
		
	},
	/*
	 * Based on https://tools.ietf.org/html/rfc2865
	 */
	CHAP
	{
		/* (non-Javadoc)
		 * @see com.vmware.horizon.adapters.radiusAdapter.model.RadiusEncryptionType#authenticate(com.theorem.radius3.RADIUSClient, java.lang.String, java.lang.String, com.theorem.radius3.AttributeList)
		 */
		@Override
		public int authenticate(RADIUSClient radiusServerClient, String userName, String pCode,
				AttributeList alist) throws IOException
		{
			// attribute 1: User-Name
			alist.addAttribute(1, userName);
			// Adds the CHAP data to the same list that already holds User-Name, and that list is
			// what gets sent.
			radiusServerClient.createCHAP(RADIUSClient.getBytes(pCode), alist);
			// An IOException is not caught, so the caller's retry loop sees it.
			return radiusServerClient.authenticate(alist);
		}
		
	},
	/*
	 * Based on RFC 2548 Microsoft Vendor-specific RADIUS Attributes
	 */
	MSCHAP1
	{
		@Override
		public int authenticate(RADIUSClient radiusServerClient, String userName, String pCode,
				AttributeList alist) throws IOException, RadiusException
		{
			// Library RADIUSException becomes the adapter's RadiusException, while IOException
			// passes through so the caller can retry.
			try
                        {
        			alist.addAttribute(1, RADIUSClient.getBytes(userName));
        			radiusServerClient.createMSCHAP(RADIUSClient.getBytes(pCode), alist);
                        }
                        catch (RADIUSException e)
                        {
                            throw new RadiusException("Error creating MSCHAP1 request data", e);
                        }
			return radiusServerClient.authenticate(alist);
		}
		
	},
	/*
	 *  Based on RFC 2548 Microsoft Vendor-specific RADIUS Attributes
	 *  MSCHAP2 implements mutual authentication: the response from the server is verified as well
	 */
	MSCHAP2
	{
		/* (non-Javadoc)
		 * @see com.vmware.horizon.adapters.radiusAdapter.model.RadiusEncryptionType#authenticate(com.theorem.radius3.RADIUSClient, java.lang.String, java.lang.String, com.theorem.radius3.AttributeList)
		 */
		@Override
		public int authenticate(RADIUSClient radiusServerClient, String userName, String pCode,
				AttributeList alist) throws IOException, RadiusException
		{
            int result;

            // Converted once because the same bytes are needed again to check the server's answer
            // in cmpMSCHAP2.
            byte[] usernameBytes = RADIUSClient.getBytes(userName);
            byte[] passwordBytes = RADIUSClient.getBytes(pCode);

            try
            {
            	//Add the username (User-Name attribute) to the request
		alist.addAttribute(1, usernameBytes);

		//Calculate the MS-CHAP2 request data
			radiusServerClient.createMSCHAP2( usernameBytes,
                                                              passwordBytes,
                                                              alist);
            }
            catch (RADIUSException e)
            {
                throw new RadiusException("Error creating MSCHAP2 request data", e);
            }

            // Only Access-Accept is checked further. Reject, challenge and other codes are
            // returned unchanged.
            result = radiusServerClient.authenticate(alist);
            // 2: Access-Accept
            if (result == 2)
            {
            	AttributeList retList = radiusServerClient.getAttributes();

            	try
                {
            		// An accept whose server response does not verify is turned into code 3, so
            		// callers map it to REJECT.
            		if (!radiusServerClient.cmpMSCHAP2(usernameBytes, passwordBytes, retList))
            		{
            			// Fake out a reject (3: Access-Reject)
            			result = 3;
						logger.error("Failed to validate response from RADIUS server for MS-CHAP2 encryption type. Mark result as REJECT");
            		}
                }
                catch (RADIUSException e)
                {
                    throw new RadiusException("Error processing MSCHAP2 response", e);
                }
            }
            return result;
		}
	};
	
	/**
	 * Only read when authenticate runs, after class initialisation, so it can follow the
	 * constants.
	 */
	private static final Logger logger = LoggerFactory.getLogger(RadiusEncryptionType.class);	
	/**
	 * Authenticate using a particular encryption type
	 * 
	 * @param radiusServerClient
	 * @param userName
	 * @param pCode
	 * @param alist
	 * @return the result of the authentication
	 * @throws IOException
	 * @throws RadiusException 
	 */
	public abstract int authenticate(RADIUSClient radiusServerClient, String userName, String pCode,
			AttributeList alist) throws IOException, RadiusException;
}
