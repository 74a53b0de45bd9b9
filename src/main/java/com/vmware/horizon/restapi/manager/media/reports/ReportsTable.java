/*
 * Carries one page of a report query result: column header i18n messages, their optional
 * arguments, the rows as lists of strings, and paging counters. Links to neighbouring pages are
 * kept in the inherited link collection under the literal names next and prev, written and read
 * through paired methods. The public constructor fills header, headerArg and data only.
 * totalCount, totalPageNumber and currentPageNumber therefore stay 0 until their setters are
 * called.
 */
package com.vmware.horizon.restapi.manager.media.reports;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.net.URI;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response object representing data retrieved from a reports query
 */

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Represents a report table response")
public class ReportsTable extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.reports.table+json";
    /**
     * Neither constant is referenced inside this class. They name a CSV content type with a UTF-8
     * charset and the Content-disposition header, for callers to use.
     */
    public static final String CSV_MEDIA_TYPE_NAME = "text/csv; charset=UTF-8";
    public static final String RESPONSE_CONTENT_DISPOSITION_HEADER = "Content-disposition";

    private String[] header;
    private String[] headerArg;
    private List<List<String>> data;
    /**
     * The paging counters are primitives, so an unset value reads as 0 and never as null.
     */
    private long totalCount;
    private long totalPageNumber;
    private long currentPageNumber;

    private ReportsTable() {
        //no op
    }

    /**
     * Chains to the private no-arg constructor, then stores the three references as passed. The
     * arrays and the list are assigned directly, not copied, so later changes the caller makes to
     * them show through this object.
     */
    public ReportsTable(@Nonnull String[] header, @Nonnull String[] headerArg, @Nonnull List<List<String>> data) {
        this();

        this.header = header;
        this.headerArg = headerArg;
        this.data = data;
    }

    @ApiModelProperty(value = "The headers for each column, as i18n messages")
    @Nonnull
    public String[] getHeader() {
        return header;
    }

    public void setHeader(@Nonnull String[] header) {
        this.header = header;
    }

    @ApiModelProperty(value = "The values of any positional arguments for the header messages (max one per header)")
    @Nonnull
    public String[] getHeaderArg() {
        return headerArg;
    }

    public void setHeaderArg(@Nullable String[] headerArg) {
        this.headerArg = headerArg;
    }

    @ApiModelProperty(value = "The table rows. Each row contains the reports data as an array of elements. " + 
            "The number of elements in each row varies depending on which report has been requested. Refer to the 'header' " +
            "property that defines the number of elements and their name.")
    @Nonnull
    public List<List<String>> getData() {
        return data;
    }

    public void setData(@Nonnull List<List<String>> data) {
        this.data = data;
    }

    /**
     * Stores the URI under the literal relation "next". getNextURI must use the same string to
     * read it back, and the same holds for "prev" with setPreviousURI and getPreviousURI.
     */
    public void setNextURI(URI nextHref) {
        addLink("next", new Link(nextHref));
    }

    public void setPreviousURI(URI prevHref) {
        addLink("prev", new Link(prevHref));
    }
    
    @JsonIgnore
    public URI getNextURI() {
        return getUri("next");
    }

    @JsonIgnore
    public URI getPreviousURI() {
        return getUri("prev");
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getTotalPageNumber() {
        return totalPageNumber;
    }

    public void setTotalPageNumber(long totalPageNumber) {
        this.totalPageNumber = totalPageNumber;
    }

    public long getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(long currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }
}
