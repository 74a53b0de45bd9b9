/*
 * Sends RADIUS authentication and accounting requests and turns the numeric reply codes into
 * RadiusResponse objects. For authentication, the caller makes a RADIUSClient with createClient
 * and passes it to authenticate. That method adds the default attributes and an optional State,
 * sends through the configured RadiusEncryptionType, and resends with retry() after each
 * IOException up to numTries attempts. It then reads the code, State, Reply-Message and any
 * encrypted custom attribute. Accounting opens its own client on the accounting port, sends one
 * start or stop record with the same retry loop, and closes that client. Accounting session ids
 * come from a static counter shared by all instances.
 */
package com.vmware.horizon.adapters.radiusAdapter.services.impl;

import com.theorem.radius3.AttributeList;
import com.theorem.radius3.RADIUSClient;
import com.theorem.radius3.RADIUSEncrypt;
import com.theorem.radius3.dictionary.DefaultDictionary;
import com.vmware.horizon.adapters.radiusAdapter.exception.RadiusException;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusAccountingAction;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusResponse;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusResponseType;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusServerConfig;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusServerType;
import com.vmware.horizon.common.utils.system.ApplianceNetworkDetails;
import com.vmware.horizon.common.utils.system.ApplianceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.net.util.IPAddressUtil;

/**
 * The only instance field is applianceUtil; RADIUS clients and attribute lists are created per
 * call, except that authenticate uses the client its caller passes in.
 */
public class RadiusClientImpl
{
    private static final Logger logger = LoggerFactory.getLogger(RadiusClientImpl.class);

    /**
     * Static, so every instance draws from one counter; the first id handed out is 1 because
     * incrementAndGet runs before the value is returned.
     */
    private static final AtomicLong lastAccountingSessionId = new AtomicLong(0);
    /**
     * Upper-case hex padded with zeros to at least eight digits, e.g. 26 becomes 0000001A; longer
     * values keep all their digits.
     */
    private static final String ACCT_SESSION_ID_FORMAT = "%08X";

    /**
     * Used only to find the private NIC address sent as NAS-IP-Address.
     */
    private ApplianceUtil applianceUtil;

    public RadiusClientImpl() {
        this(new ApplianceUtil());
    }
    /**
     * Lets a caller supply the ApplianceUtil used for the NAS address lookup instead of a new one.
     */
    public RadiusClientImpl(ApplianceUtil applianceUtil) {
        this.applianceUtil = applianceUtil;
    }

    /**
     * Creates and initializes a Radius Client for authentication
     * @param serverConfig
     * @param port
     * @return client for making radius calls
     * @throws RadiusException
     */
    public RADIUSClient createClient(RadiusServerConfig serverConfig, int port) throws RadiusException {
        logger.debug("create RADIUS client: " + serverConfig.getHostname() + ":" + port + ", "
                        + serverConfig.getTimeoutInMS());
        // Fails before any lookup or socket work; the message is a key ending in _2 for any server
        // that is not PRIMARY, and host errors below follow the same pattern.
        if (StringUtils.isBlank(serverConfig.getSecret()))
        {
                logger.error("Shared secret is blank in the server configuration");
                if (serverConfig.getServerType() == RadiusServerType.PRIMARY)
                {
                    throw new RadiusException("attribute.radius.sharedSecret");
                }
                else
                {
                    throw new RadiusException("attribute.radius.sharedSecret_2");
                }
        }

        try
        {
            // getByName resolves the hostname here, so a bad name surfaces now as
            // UnknownHostException; the timeout passed is the config's millisecond value.
            RADIUSClient client = new RADIUSClient(InetAddress.getByName(serverConfig.getHostname()),
                port, serverConfig.getSecret(), serverConfig.getTimeoutInMS());

            client.addDictionary(new DefaultDictionary());

            return client;
        }
        catch (SocketException | UnknownHostException e) {
            logger.debug("Exception when connecting to Radius host-" + e.getMessage());
            if (serverConfig.getServerType() == RadiusServerType.PRIMARY)
            {
                throw new RadiusException("attribute.radius.hostName", e);
            }
            else
            {
                throw new RadiusException("attribute.radius.hostName_2", e);
            }
        }
    }

    /**
     * Calls the Radius server to perform user authentication
     * @param radiusServerClient
     * @param serverConfig
     * @param userName
     * @param pCode
     * @param stateId
     * @return the response of the Radius server
     * @throws RadiusException
     */
    public RadiusResponse authenticate(RADIUSClient radiusServerClient, RadiusServerConfig serverConfig,
        String userName, String pCode, byte[] stateId) throws RadiusException
    {
        // A new list per call, wrapping the defaults; the encryption type then adds User-Name and
        // its credential attributes to it.
        AttributeList alist = new AttributeList(getDefaultAttributes(serverConfig));

        // Echoes State back only when the caller has one, such as the bytes a CHALLENGE response
        // carried; null sends no State.
        if (null != stateId) {
            // attribute 24: State
            alist.addAttribute(24, stateId);
        }

        boolean gotResponse = false;
        int attemptNum = 0;
        // Stays 0 when no attempt gets a reply, but 0 is also the bad-packet code, so only
        // gotResponse tells a timeout apart from a reply.
        int result = 0;

        // With numTries of 0 or less no request is sent and gotResponse stays false.
        while ((gotResponse == false) && (attemptNum < serverConfig.getNumTries()))
        {
            logger.debug("attempt #" + attemptNum + " (using " + serverConfig.getRadiusEncryptionType()
                                    + " for user-" + userName + ")");
            try
            {
                // Only the first attempt goes through the encryption type; later attempts call
                // retry() on the same client, since calling authenticate again would add User-Name
                // and credentials to alist a second time.
                if (0 == attemptNum)
                {
                    result = serverConfig.getRadiusEncryptionType().authenticate(radiusServerClient, userName, pCode, alist);
                }
                else
                {
                    result = radiusServerClient.retry();
                }
                gotResponse = true;
            }
            catch (IOException e)
            {
                // Only IOException leads to another attempt; a RadiusException from the encryption
                // type is not caught and leaves the method.
                logger.debug("Connection attempt " + attemptNum + " failed");
                continue;
            }
            finally {
                // Runs after continue and after success, so attemptNum counts every attempt; e.g.
                // with numTries 3, IOExceptions on tries one and two and a reply on the third end
                // with attemptNum 3, while three failures also end at 3 with gotResponse false.
                attemptNum++;
            }
        }

        return buildAuthenticationResponse(serverConfig, gotResponse, attemptNum, result, radiusServerClient, userName);
    }

    /**
     * Decodes the custom attribute before reading the result code; any exception there makes the
     * response FAILED even when the server accepted, and the code is then never examined.
     */
    private RadiusResponse buildAuthenticationResponse(
            RadiusServerConfig serverConfig,
            boolean gotResponse,
            int attempt,
            int result,
            @Nonnull RADIUSClient client,
            String userName) {
        RadiusResponse response = new RadiusResponse();

        response.setConnectionAttempts(attempt);

        try
        {
            handleCustomAttributesInServerResponse(client, serverConfig, response);
        }
        catch (Exception e)
        {
            response.setType(RadiusResponseType.FAILED);
            logger.debug("Login failed as decode could not be performed for user-" + userName, e);
            return response;
        }

        return parseRadiusServerResponse(gotResponse, result, userName, client, serverConfig, response);
    }

    /**
     * Package-private; only a challenge reads State and Reply-Message from the reply, so accept,
     * reject and failed responses carry neither.
     */
    RadiusResponse parseRadiusServerResponse(boolean gotResponse, int result, @Nonnull String realmUsername,
            @Nonnull RADIUSClient client, @Nullable RadiusServerConfig serverConfig, RadiusResponse response) {
        if (gotResponse) {
            switch(result)
            {
                case 3: // Access-Reject
                    response.setType(RadiusResponseType.REJECT);
                    logger.debug("Login for " + realmUsername + " rejected");
                    break;
                case 2: // Access-Accept
                    response.setType(RadiusResponseType.ACCEPT);
                    logger.debug("Login for " + realmUsername + " accepted");
                    break;
                case 11: // Access-Challenge
                    response.setType(RadiusResponseType.CHALLENGE);
                    logger.debug("Login for " + realmUsername + " challenged");

                    AttributeList responseList = client.getAttributes();

                    getState(response, responseList, serverConfig);
                    getReplyMessage(response, responseList);
                    break;
                // The client's error code is logged both as a number and through getErrorMessage
                // to show why the packet was bad.
                case 0: // bad packet
                    response.setType(RadiusResponseType.FAILED);
                    logger.debug("Login for " + realmUsername + " failed (received a bad packet from the RADIUS server)" +
                            " Error code = " + client.getError() + " Error message = " + getErrorMessage(client));
                    break;
                default:
                    response.setType(RadiusResponseType.FAILED);
                    logger.debug("Login for " + realmUsername + " failed (received unexpected result code: " + result + ")");
            }
        }
        else {
            logger.info("Login for " + realmUsername + " timeout");
            response.setType(RadiusResponseType.TIMEOUT);
        }
        return response;
    }


    /**
     * Keeps only the first State value and logs a warning about the rest; when the reply has no
     * State, response.hasState() stays false.
     */
    private void getState(@Nonnull RadiusResponse response, @Nonnull AttributeList responseList, @Nonnull RadiusServerConfig serverConfig) {
        // attribute 24: State
        AttributeList stateList = responseList.getAttributeList(24);
        if ((null != stateList)) {
            logger.debug("State attribute list: " + stateList.toString());

            if (stateList.size() > 0) {
                byte[][] stateValues = stateList.getAllBinaryAttributes(24);
                response.setState(stateValues[0]);

                if (stateValues.length > 1) {
                    logger.warn("Multiple state values returned by " + serverConfig.getHostname());
                }
            }
        }

    }

    private void getReplyMessage(RadiusResponse response, AttributeList responseList) {
        // attribute 18: Reply-Message
        AttributeList msgList = responseList.getAttributeList(18);
        if (null != msgList) {
            logger.debug("Message attribute list: " + msgList.toString());

            if (msgList.size() > 0) {
                // Several messages are joined in order with "; ", e.g. "Enter PIN" and "Then code"
                // become "Enter PIN; Then code"; a single message is stored unchanged.
                String[] msgs = msgList.getAllStringAttributes(18);
                if (msgs.length > 1) {
                    StringBuilder sb = new StringBuilder();

                    for(String m : msgs) {
                        if (sb.length() > 0) {
                            sb.append("; ");
                        }
                        sb.append(m);
                    }

                    response.setMessage(sb.toString());
                }
                else {
                    response.setMessage(msgs[0]);
                }
            }
        }
    }

    /**
     * Used only in the bad-packet log line; codes outside 0 to 9 are shown as UNKNOWN.
     */
    private String getErrorMessage(@Nonnull RADIUSClient client) {
        int errorCode = client.getError();
        switch(errorCode) {
        case 0:
            return "ERROR_NONE";
        case 1:
            return "ERROR_DUPLICATE";
        case 2:
            return "ERROR_MISSING_USER_NAME";
        case 3:
            return "ERROR_MISMATCHED_ID";
        case 4:
            return "ERROR_CORRUPT";
        case 5:
            return "ERROR_AUTHENTICATOR";
        case 6:
            return "ERROR_MESSAGE_AUTHENTICATOR";
        case 7:
            return "ERROR_WRONG_HOST";
        case 8:
            return "ERROR_PACKET_SIZE";
        case 9:
            return "ERROR_DES";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Runs only when the config sets a custom attribute number above zero and the reply carries
     * that attribute. The value is decrypted with the shared secret and the authenticator of the
     * request just sent, and the text is stored as customAttr.
     */
    private void handleCustomAttributesInServerResponse(@Nonnull RADIUSClient client, @Nullable RadiusServerConfig serverConfig,
        RadiusResponse response)
    {
        int customAttrNumber = (serverConfig != null) ? serverConfig.getCustomAttrNumber() : 0;
        if (customAttrNumber > 0) {
            byte[] encryptedPassword = client.getAttributes().getBinaryAttribute(customAttrNumber);

            byte[] authenticator = client.getRequestAuthenticator();
            byte[] clientSecret = client.getSecret();

            if (encryptedPassword != null) {
                logger.debug("Received encrypted password in attribute: " + customAttrNumber);

                byte[] decryptedPassword = RADIUSEncrypt.decrypt(encryptedPassword, clientSecret, authenticator);

                // E.g. decrypted bytes 61 62 00 00 give length 2 and the string ab; an all-zero
                // value gives an empty string.
                int lengthOfPassword = decryptedPassword.length;

                // Truncate trailing zero bytes from the decoded password
                while ((lengthOfPassword > 0) && (decryptedPassword[lengthOfPassword - 1] == 0))
                {
                    lengthOfPassword--;
                }

                String realPassword;

                try
                {
                    // UTF-8 is a charset every Java platform must support, so the default-charset
                    // fallback is not expected to run.
                    realPassword = new String(decryptedPassword, 0, lengthOfPassword, "UTF-8");
                }
                catch (UnsupportedEncodingException uee)
                {
                    realPassword = new String(decryptedPassword, 0, lengthOfPassword);
                }

                response.setCustomAttr(realPassword);

                if (logger.isDebugEnabled()) {
                    logger.debug("Successfully decoded password received from RADIUS server");
                }
            }
        }
    }

    /**
     * Get the default radius attributes in an attribute list.
     * @param serverConfig
     * @return the default radius attributes which are supposed to be sent
     * @throws RadiusException
     */
    protected AttributeList getDefaultAttributes(RadiusServerConfig serverConfig) throws RadiusException
    {
        // Both authentication and accounting requests start from this list; NAS-Port is always 1.
        AttributeList defaultAttributes = new AttributeList();

                // attribute 4: NAS-IP-Address, attribute 5: NAS-Port
                defaultAttributes.addAttribute(4, getHostInetAddress());
                defaultAttributes.addAttribute(5, 1);

        int customAttrNumber = (serverConfig != null) ? serverConfig.getCustomAttrNumber() : 0;

        // The configured number is sent with no value in the request, and
        // handleCustomAttributesInServerResponse reads the same number back from the reply.
        if (customAttrNumber != 0) {
            //the custom attribute is sent as an empty attribute
            defaultAttributes.addAttribute(customAttrNumber);
        }

        return defaultAttributes;
    }

    /**
     * Gets the private nic address of the appliance where this is running
     * @return NAS Host address
     * @throws RadiusException
     */
    private InetAddress getHostInetAddress() throws RadiusException
    {
        try
        {
            // Builds the address from the private NIC's hostname and IPv4 text with no DNS lookup;
            // if the text is not IPv4, the byte array is null and getByAddress throws
            // UnknownHostException.
            ApplianceNetworkDetails applianceNetworkDetails = applianceUtil.getApplianceNetworkDetails(ApplianceUtil.Nic.PRIVATE_NIC);
            return InetAddress.getByAddress(applianceNetworkDetails.getHostname(),
                    IPAddressUtil.textToNumericFormatV4(applianceNetworkDetails.getIpV4Address()));
        }
        catch (UnknownHostException e)
        {
            if (logger.isDebugEnabled()) {
                logger.debug("Could not get local host address" + e.getMessage());
            }
            throw new RadiusException("Could not get local host address", e);
        }
    }

    /**
     * Unlike authenticate, this method opens its own client on the accounting port and closes it
     * in finally; the attribute list is built first, so a failure there opens no client.
     */
    public RadiusResponse accounting(
        RadiusServerConfig serverConfig,
        RadiusAccountingAction action,
        String username,
        Long sessionId,
        int connectionTime) throws RadiusException {
            if (logger.isDebugEnabled()) {
                logger.debug("Accounting, username: " + username);
            }

            AttributeList alist = makingAttributeList(serverConfig, action, username, sessionId, connectionTime);
            RADIUSClient client = createClient(serverConfig, serverConfig.getAccountingPort());

            try
            {
            int attemptNum = 0;
            boolean gotResponse = false;
            int result = 0;

            // Same retry rule as authenticate: the first attempt sends alist, later ones call
            // retry(), and attemptNum counts every attempt.
            while ((gotResponse == false) && (attemptNum < serverConfig.getNumTries()))
            {
                try
                {
                    if (0 == attemptNum)
                    {
                        result = client.accounting(alist);
                    }
                    else
                    {
                        result = client.retry();
                    }
                    gotResponse = true;
                }
                catch (IOException e)
                {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Connection attempt " + attemptNum + " failed");
                    }
                    continue;
                }
                finally {
                    attemptNum++;
                }
            }

            return buildAccountingResponse(action, username, attemptNum, gotResponse, result);
            }
            finally
            {
                // Runs on return and on any exception once the client exists.
                client.close();
            }
    }

    /**
     * Builds a fresh list from the defaults; sessionId is written through ACCT_SESSION_ID_FORMAT,
     * e.g. 26 is sent as Acct-Session-Id 0000001A.
     */
    private AttributeList makingAttributeList(RadiusServerConfig serverConfig,  RadiusAccountingAction action,
            String username, Long sessionId, int connectionTime) throws RadiusException {
        AttributeList alist = new AttributeList(getDefaultAttributes(serverConfig));
        // User-Name
        alist.addAttribute(1, username);
        // Acct-Status-Type
        alist.addAttribute(40, action.getRadiusCode());
        // NAS-Port-Type
        alist.addAttribute(45, 1);
        // Acct-Delay-Time
        alist.addAttribute(41, 0);
        // Acct-Session-Id
        alist.addAttribute(44, String.format(ACCT_SESSION_ID_FORMAT,sessionId));
        // Only STOP adds Acct-Terminate-Cause and the session time from connectionTime; START
        // sends the common attributes alone.
        switch (action) {
            case STOP:
                // Acct-Terminate-Cause
                alist.addAttribute(49,
                        18);
                // Acct-Session-Time
                alist.addAttribute(46,
                        connectionTime);
                break;
            default:// START needs no extra attributes
                break;
        }
        return alist;
    }

    private RadiusResponse buildAccountingResponse(
            RadiusAccountingAction action, String username,
            int attemptNum, boolean gotResponse, int result) {
        RadiusResponse response = new RadiusResponse();
        response.setConnectionAttempts(attemptNum);
        // Any nonzero reply code is treated as ACCT_OK; only 0 is FAILED, and no reply at all is
        // TIMEOUT.
        if (gotResponse == true) {
            if (0 == result)
            {
                    response.setType(RadiusResponseType.FAILED);
                    if (logger.isDebugEnabled()) {
                        logger.debug("Accounting " + action + " for " + username + " failed");
                    }
            }
            else
            {
                    response.setType(RadiusResponseType.ACCT_OK);
                    if (logger.isDebugEnabled()) {
                        logger.debug("Accounting " + action + " for " + username + " succeeded");
                    }
            }
        }
        else
        {
                response.setType(RadiusResponseType.TIMEOUT);
        }

        return response;
    }

    /**
     * Returns 1, 2, 3 and so on from the shared static counter; callers can pass the value to
     * accounting as sessionId.
     */
    public Long newAccountingSessionId()
    {
        return new Long(lastAccountingSessionId.incrementAndGet());
    }
}
