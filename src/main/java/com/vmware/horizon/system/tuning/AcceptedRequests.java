package com.vmware.horizon.system.tuning;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.system.AcceptedRequestsTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AcceptedRequests extends AbstractMediaType {

    /**
     * Media type name constant for {@link AcceptedRequests}.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.active.tenant+json" ;

    /**
     * Set only through the constructor; an instance made with the no-arg constructor keeps it
     * null.
     */
    private AcceptedRequestsTO acceptedRequestsTO;

    /**
     * Public no-arg constructor.
     */
    public AcceptedRequests() {
    }

    /**
     * Construct an AcceptedRequests with an acceptedRequestsTO.
     * @param acceptedRequestsTO the accepted requests
     */
    public AcceptedRequests(AcceptedRequestsTO acceptedRequestsTO) {
        this.acceptedRequestsTO = acceptedRequestsTO;
    }


    /**
     * Jackson picks this getter up as the acceptedRequestsTO property of the JSON body.
     */
    public AcceptedRequestsTO getAcceptedRequestsTO() {
        return acceptedRequestsTO;
    }
}
